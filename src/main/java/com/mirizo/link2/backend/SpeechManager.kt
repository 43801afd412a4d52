package com.mirizo.link2.backend

import android.content.Context
import android.speech.tts.TextToSpeech
import android.util.Log
import java.util.Locale

/**
 * Speaks texts (training status, turn guidance) through the Android text-to-speech engine. Texts
 * given before the engine is ready are spoken once it is.
 */
class SpeechManager(context: Context) : TextToSpeech.OnInitListener {

    private val textToSpeech = TextToSpeech(context, this)
    private var ready = false
    private var language: Locale = Locale.getDefault()
    private val pending = mutableListOf<String>()

    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) {
            Log.e(TAG, "text to speech init failed: $status")
            return
        }
        ready = true
        setLanguage(language)
        pending.forEach { speak(it) }
        pending.clear()
    }

    fun setLanguage(locale: Locale) {
        language = locale
        if (!ready) return
        val result = textToSpeech.setLanguage(locale)
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.w(TAG, "language not supported: $locale")
        }
    }

    fun speak(text: String) {
        if (text.isEmpty()) return
        if (!ready) {
            pending.add(text)
            return
        }
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text.hashCode().toString())
    }

    /** Releases the text-to-speech engine; call when the owner is destroyed. */
    fun shutdown() {
        ready = false
        pending.clear()
        textToSpeech.stop()
        textToSpeech.shutdown()
    }

    companion object {
        private const val TAG = "SpeechManager"
    }
}
