package com.mirizo.android.auth.http;

import com.mirizo.android.auth.CommonOAuth;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * This utility class provides an abstraction layer for sending multipart HTTP
 * POST requests to a web server.
 *
 */
public class MultipartUploader {
    /**
     * In seconds; the constructor multiplies by 1000, so 300 gives a 300000 ms (five minute) read
     * timeout.
     */
    private static final int DEFAULT_TIMEOUT = 300;

    /**
     * Fixed to "*****" and must equal the boundary named in the Content-Type header; a custom
     * contentType used with form parts must declare boundary=***** or the server cannot split the
     * parts.
     */
    private final String boundary;
    private static final String crlf = "\r\n";
    private static final String twoHyphens = "--";

    private HttpURLConnection httpConn;
    private DataOutputStream request;
    private CommonOAuth oAuth;

    /**
     * This constructor initializes a new HTTP POST request with content type
     * with default encoding (multipart/form-data).
     *
     * @param requestURL URL for the request
     */
    public MultipartUploader(String requestURL) throws IOException {
        this(requestURL, new ArrayList<>());
    }

    /**
     * This constructor initializes a new HTTP POST request (form-data) with
     * custom request headers
     *
     * @param requestURL URL for the request
     */
    public MultipartUploader(String requestURL, List<URLRequestHeader> headers) throws IOException {
        // The boundary in this content type matches the boundary field.
        this(requestURL, headers, "multipart/form-data;boundary=*****", DEFAULT_TIMEOUT);
    }

    /**
     * This constructor initializes a new HTTP POST request with custom
     * content type.
     *
     * @param requestURL      URL for the request
     * @param contentType     contentType
     */
    public MultipartUploader(String requestURL, String contentType) throws IOException {
        this(requestURL, new ArrayList<>(), contentType, DEFAULT_TIMEOUT);
    }

    /**
     * This constructor initializes a new HTTP POST request with custom
     * content type and custom request headers.
     *
     * @param requestURL      URL for the request
     * @param contentType     content-type
     * @param headers         header
     */
    public MultipartUploader(String requestURL, List<URLRequestHeader> headers, String contentType)
            throws IOException {
        this(requestURL, headers, contentType, DEFAULT_TIMEOUT);
    }

    /**
     * This constructor initializes a new HTTP POST request with custom
     * content type, custom request headers and read timeout.
     *
     * @param requestURL      URL for the request
     * @param timeout         read timeout in seconds
     */
    public MultipartUploader(String requestURL, List<URLRequestHeader> headers, String contentType, Integer timeout)
            throws IOException {
        boundary = "*****";

        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        // timeout is unboxed, so null throws here. Only the read timeout is set; the connect
        // timeout stays at the platform default.
        httpConn.setReadTimeout(timeout * 1000);
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true); // indicates POST method
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Connection", "Keep-Alive");
        httpConn.setRequestProperty("Cache-Control", "no-cache");
        httpConn.setRequestProperty("Content-Type", contentType);
        // Applied after Content-Type, so a caller header with the same key replaces it.
        for (int index = 0; index < headers.size(); index++) {
            httpConn.setRequestProperty(headers.get(index).getKey(), headers.get(index).getValue());
        }
        // getOutputStream connects, so every request property must be set before this line; the
        // constructor therefore already opens the connection.
        request = new DataOutputStream(httpConn.getOutputStream());
    }

    public void setOAuth(CommonOAuth oAuth) {
        this.oAuth = oAuth;
    }

    /**
     * Adds a form field to the request
     *
     * @param name  field name
     * @param value field value
     */
    public void addFormFieldText(String name, String value) throws IOException {

        // Part layout: "--*****" CRLF, headers, an empty line, the body, then CRLF.
        request.writeBytes(twoHyphens + boundary + crlf);
        request.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + crlf);
        request.writeBytes("Content-Type: text/plain; charset=UTF-8" + crlf);
        request.writeBytes(crlf);
        // writeBytes keeps only the low byte of each char, so header text and field names must be
        // ASCII; the value alone is encoded as UTF-8.
        request.write(value.getBytes(StandardCharsets.UTF_8));
        request.writeBytes(crlf);
        request.flush();
    }

    /**
     * The JSON text is encoded as UTF-8.
     */
    public void addFormFieldJSON(String name, JSONObject jsonObject) throws IOException {

        request.writeBytes(twoHyphens + boundary + crlf);
        request.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + crlf);
        request.writeBytes("Content-Type: application/json; charset=UTF-8" + crlf);
        request.writeBytes(crlf);
        request.write(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
        request.writeBytes(crlf);
        request.flush();
    }

    /**
     * Raw bytes with no boundary framing; this suits the non-multipart content types passed to the
     * constructor.
     */
    public void addPostParameter(String parameter) throws IOException {
        request.writeBytes(parameter);
        request.flush();
    }

    public void addJSONString(String json) throws IOException {
        request.write(json.getBytes(StandardCharsets.UTF_8));
        request.flush();
    }

    /**
     * Adds a upload file section to the request
     *
     * @param fieldName  name attribute in <input type="file" name="..." />
     * @param uploadFile a File to be uploaded
     * @throws IOException if problems
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {

        // With a null fieldName no part header is written and the file bytes go into the body as
        // is.
        if (null != fieldName) {
            String fileName = uploadFile.getName();
            request.writeBytes(twoHyphens + boundary + crlf);
            request.writeBytes("Content-Disposition: form-data; name=\"" + fieldName
                    + "\";filename=\"" + fileName + "\"" + crlf);
            request.writeBytes(crlf);
        }
        // The whole file is held in memory before it is written.
        byte[] fileBytes = Files.readAllBytes(uploadFile.toPath());
        // No CRLF follows the data; finish() writes the CRLF that ends the last part.
        request.write(fileBytes);
    }

    /**
     * Adds a upload file section to the request (double part in FormData)
     */
    public void addByteArrayPart(String fieldName, String fileName, byte[] zipData) throws IOException {

        request.writeBytes(twoHyphens + boundary + crlf);
        request.writeBytes("Content-Disposition: form-data; name=\"" + fieldName
                + "\";filename=\"" + fileName + "\"" + crlf);
        request.writeBytes(crlf);
        request.write(zipData);
    }

    /**
     * Completes the request and receives response from the server.
     * If the status is not considered successful, the error stream is read instead.
     *
     * @return the response body as a String
     * @throws IOException if problems
     */
    public String finish() throws IOException {

        // Ends the last part's data, then writes the closing delimiter "--*****--".
        request.writeBytes(crlf);
        request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

        request.flush();

        return receiveResponseFromServer();
    }

    /**
     * Closing the request stream completes the body before getResponseCode sends it. The uploader
     * cannot be reused, because the connection is disconnected at the end.
     */
    public String receiveResponseFromServer() throws IOException {
        request.close();
        BufferedReader reader = null;
        try {
            int status = httpConn.getResponseCode();
            // Without an oAuth only 200 counts as success. With one set, its isCompleteHTTPStatus
            // decides whether the input stream or the error stream is read.
            Boolean httpSuccess = status == HttpURLConnection.HTTP_OK;
            if (oAuth != null) {
                httpSuccess = oAuth.isCompleteHTTPStatus(status);
            }
            BufferedInputStream inputStream = new BufferedInputStream(
                    httpSuccess ? httpConn.getInputStream() : httpConn.getErrorStream());
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = reader.readLine();
            StringBuilder response = new StringBuilder();
            while (line != null) {
                // Every line, the last one included, ends with "\n" whatever terminator the server
                // used.
                response.append(line).append("\n");
                line = reader.readLine();
            }
            return response.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
            httpConn.disconnect();
        }
    }
}
