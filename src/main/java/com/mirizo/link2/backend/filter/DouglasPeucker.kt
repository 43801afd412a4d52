package com.mirizo.link2.backend.filter

import com.mirizo.link2.db.entity.RoutePoint
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class DouglasPeucker {

    /**
     * Interface point used in the Douglas Peucker algorithm.
     */
    interface Point {
        val x: Double
        val y: Double
    }

    /**
     * Wrapper class to preserve the position information of a point
     */
    private class PointWrapper(val index: Int, val point: Point) : Point {
        override val x: Double
            get() = point.x
        override val y: Double
            get() = point.y
    }

    /**
     * x is latitude and y is longitude, matching the argument order of
     * distanceBetweenGeoPositions. The 0.0 fallback is not reached from simplifyRoutePoints, which
     * drops points with a null coordinate first.
     */
    private class WrappedRoutePoint(val routePoint: RoutePoint) : Point {
        override val x by lazy { routePoint.latitude ?: 0.0 }
        override val y by lazy { routePoint.longitude ?: 0.0 }
    }

    companion object {

        /**
         * Simplify points using ramer douglas peucker
         */
        fun simplify(points: List<Point>, epsilon: Double, useSquareSegmentDistance: Boolean = false): List<Point> {
            // The square-distance path compares squared values, so the tolerance is squared as
            // well. Its distances are in coordinate units, while the default path measures meters.
            if (useSquareSegmentDistance) {
                return simplifyUseSquareSegmentDistance(points, epsilon * epsilon)
            }
            val listSize = points.size
            // Two or fewer points are returned unchanged, as the same list.
            if (listSize <= 2) {
                return points
            }

            val lastPoint = listSize - 1

            var maxDistance = 0.0
            var indexFarthest = 0

            // Both endpoints are always kept, so only interior points are checked.
            for (index in 1 until lastPoint) {
                val distance: Double = perpendicularDistance(points[index], points[0], points[lastPoint])
                if (distance > maxDistance) {
                    indexFarthest = index
                    maxDistance = distance
                }
            }

            val filteredPoints: List<Point>
            // A point exactly epsilon away does not force a split.
            if (maxDistance > epsilon) {
                // Both halves include the farthest point, so it appears once after the merge below
                // drops the duplicate.
                val firstHalf = simplify(points.subList(0, indexFarthest + 1), epsilon)
                val secondHalf = simplify(points.subList(indexFarthest, listSize), epsilon)
                // concat secondHalf to firstHalf minus the end/startpoint that will be the same
                filteredPoints = run {
                    val points = mutableListOf<Point>()
                    // Example: firstHalf = [A, B, F] and secondHalf = [F, G, Z] give [A, B, F, G, Z].
                    val lists = listOf(
                        firstHalf.subList(0, firstHalf.lastIndex),
                        secondHalf
                    )
                    for ((_, element) in lists.withIndex()) {
                        points.addAll(element)
                    }
                    points.toList()
                }
            } else {
                filteredPoints = listOf(points[0], points[lastPoint])
            }

            return filteredPoints
        }


        /**
         * Simplify points using ramer douglas peucker
         * But keep min/max values (will result in more points).
         * Sometimes needed if the points are not sorted by values (e.g. like altitude points)
         */
        fun simplifyKeepMinMax(points: List<Point>, epsilon: Double): List<Point> {
            val pointWrappers = mutableListOf<PointWrapper>()
            for (i in 0 until points.size) {
                pointWrappers.add(PointWrapper(i, points[i]))
            }
            // Minimum and maximum are by y, and ties keep the first occurrence. An empty input
            // throws here at pointWrappers[0].
            val minimumPoint = findMinimum(pointWrappers)
            val maximumPoint = findMaximum(pointWrappers)
            // The cast holds because simplify only returns elements of the list it was given.
            @Suppress("UNCHECKED_CAST")
            val simplifiedWrappers =
                simplify(pointWrappers, epsilon) as List<PointWrapper>
            val pointsWithMinMax =
                addPointIfNeeded(maximumPoint, addPointIfNeeded(minimumPoint, simplifiedWrappers))
            val simplified = mutableListOf<Point>()
            for (pointWrapper in pointsWithMinMax) {
                simplified.add(pointWrapper.point)
            }
            return simplified
        }

        private fun findMinimum(
            pointWrappers: List<PointWrapper>,
        ): PointWrapper {
            var min = pointWrappers[0]
            for (wrapper in pointWrappers) {
                if (wrapper.y < min.y) {
                    min = wrapper
                }
            }
            return min
        }

        private fun findMaximum(
            pointWrappers: List<PointWrapper>,
        ): PointWrapper {
            var max = pointWrappers[0]
            for (wrapper in pointWrappers) {
                if (wrapper.y > max.y) {
                    max = wrapper
                }
            }
            return max
        }

        private fun addPointIfNeeded(
            p: PointWrapper,
            pointWrappers: List<PointWrapper>
        ): List<PointWrapper> {
            if (pointWrappers.contains(p)) {
                return pointWrappers
            }
            val sorted = mutableListOf<PointWrapper>()
            sorted.addAll(pointWrappers)
            // Relies on pointWrappers being sorted by index, which simplify preserves. The point goes
            // before the first larger index, or at the end if there is none.
            for (i in pointWrappers.indices) {
                if (pointWrappers[i].index > p.index) {
                    sorted.add(i, p)
                    return sorted
                }
            }
            sorted.add(p)
            return sorted
        }

        /**
         * Returns the distance from point c0 to the segment defined by c1 and c2 (but not continuing beyond c1, c2)
         * all parameters need to have a longitude and latitude value for this to work
         */
        private fun perpendicularDistance(c0: Point, c1: Point, c2: Point): Double {
            //check to make sure c1 and c2 are not equal
            if (c1.x == c2.x && c1.y == c2.y)
            {
                // A zero-length segment has no direction, so the distance to its single point is
                // used.
                return distanceBetweenGeoPositions(c2.x, c2.y, c0.x, c0.y)
            }
            // Let
            // c0=(x0,y0)
            // c1=(x1,y1)
            // c2=(x2,y2)
            // t is the position of the projection of c0 onto the line through c1 and c2
            val x0 = c0.x
            val y0 = c0.y
            val x1 = c1.x
            val y1 = c1.y
            val x2 = c2.x
            val y2 = c2.y
            val dx = x2 - x1
            val dy = y2 - y1
            // t is computed on raw degrees as if they were planar. Example: c1 = (0, 0), c2 = (0,
            // 2), c0 = (1, 1) give dx = 0, dy = 2, t = 2 / 4 = 0.5.
            val t = ((x0 - x1) * dx + (y0 - y1) * dy) / (dx * dx + dy * dy)
            // A projection outside the segment falls back to the distance to the nearer endpoint.
            if (t <= 0.0)
            {
                return distanceBetweenGeoPositions(x0, y0, x1, y1)
            }
            if (t >= 1.0)
            {
                return distanceBetweenGeoPositions(x0, y0, x2, y2)
            }
            // distance to the projection of c0 onto the segment
            return distanceBetweenGeoPositions(x0, y0, x1 + t * dx, y1 + t * dy)
        }

        /**
         * Returns distance in meters between two geographic positions given in latitude/longitude
         */
        private fun distanceBetweenGeoPositions(
            pG1Lat: Double,
            pG1Lon: Double,
            pG2Lat: Double,
            pG2Lon: Double,
        ): Double {
            // Haversine formula with the radius in kilometers, scaled to meters at the end.
            // Example: one degree of latitude gives c = 0.017453, about 111195 m.
            val R = 6371 // Radius of the earth
            val latDistance = degreesToRadians(pG2Lat - pG1Lat)
            val lonDistance = degreesToRadians((pG2Lon - pG1Lon))
            val a = sin(latDistance / 2) * sin(latDistance / 2) +
                    sin(lonDistance / 2) * sin(lonDistance / 2) *
                    cos(degreesToRadians(pG1Lat)) * cos(degreesToRadians(pG2Lat))
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))
            return R * c * 1000 // convert to meters
        }

        private fun degreesToRadians(degrees: Double): Double = degrees * PI / 180

        /**
         * Square distance from a point to a segment
         * @param p              point
         * @param p1             segment initial point
         * @param p2             segment end point
         */
        private fun getSquareSegmentDistance(p: Point, p1: Point, p2: Point): Double {
            // segment start coordinates
            var x = p1.x
            var y = p1.y
            // The deltas run from the segment start to the segment end, so when both ends are
            // equal, dx and dy are 0 and the distance is measured to the start.
            var dx = p2.x - x
            var dy = p2.y - y
            // Skipping a zero-length segment avoids dividing by zero.
            if (dx != 0.0 || dy != 0.0) {
                val t = ((p.x - x) * dx + (p.y - y) * dy) / (dx * dx + dy * dy)
                // t above 1 snaps to the exact end point, t at or below 0 keeps the start, and
                // values in between project onto the segment.
                if (t > 1) {
                    x = p2.x
                    y = p2.y
                } else if (t > 0) {
                    x += dx * t
                    y += dy * t
                }
            }
            dx = p.x - x
            dy = p.y - y
            return dx * dx + dy * dy
        }

        /**
         * Simplification using Ramer-Douglas-Peucker algorithm
         */
        private fun simplifyUseSquareSegmentDistance(points: List<Point>, sqTolerance: Double): List<Point> {
            // Pending segments live on explicit stacks instead of the call stack.
            val res = mutableListOf<Point>()
            // A single point is marked and returned alone, since the loop requires last > 0.
            if (points.isEmpty()) return res
            val len = points.size

            val markers: MutableList<Int> = mutableListOf()
            for (i in 0 until len) {
                markers.add(0)
            }
            var first = 0
            var last = len - 1
            // stack holds segment starts and newStack the matching ends; they are pushed and
            // popped in pairs.
            val stack: MutableList<Int> = mutableListOf()
            val newStack: MutableList<Int> = mutableListOf()

            markers[first] = 1
            markers[last] = 1

            var maxSqDist: Double
            var sqDist: Double
            var index = 0
            while (last > 0) {
                maxSqDist = 0.0
                for (i in first + 1 until last) {
                    sqDist = getSquareSegmentDistance(points[i], points[first], points[last])
                    if (sqDist > maxSqDist) {
                        index = i
                        maxSqDist = sqDist
                    }
                }
                // Splitting pushes [first, index] and then [index, last], so the right half is
                // processed next.
                if (maxSqDist > sqTolerance) {
                    markers[index] = 1
                    stack.add(first)
                    newStack.add(index)
                    stack.add(index)
                    newStack.add(last)
                }
                if (stack.size > 0) {
                    first = stack.removeAt(stack.lastIndex)
                } else {
                    break
                }

                if (newStack.size > 0) {
                    last = newStack.removeAt(newStack.lastIndex)
                } else {
                    break
                }
            }
            // Collecting by marker position keeps the input order.
            for (i in 0 until len) {
                if (markers[i] != 0) {
                    res.add(points[i])
                }
            }
            return res
        }

        /**
         * Reduce the route points to have maxPoints points or less
         * [startEpsilon] Adjustable parameter directly related to the sensitivity of the reduce operation.
         * This sensitivity parameter determines the level of detail at which the polyline's curvature
         * is taken into account. The smaller epsilon, the more curvature within the polyline is retained.
         * If epsilon is 0, the polyline won't be reduced at all. The larger epsilon the more curves get eliminated
         *
         * [maxEpsilon] The maximum limit of epsilon, if this epsilon is reached without the max points being hit
         * The reduce step will be stopped. Set it to 0 to not set an absolute limit for max epsilon (not recommended)
         *
         * [stepSize] how much epsilon will be incremented by for each iteration
         */
        fun reducePoints(routePoints: List<RoutePoint>, maxPoints: Int?, startEpsilon: Double = 0.0, maxEpsilon: Double = 100.0, stepSize: Double = 0.1): List<RoutePoint> {
            // Without a limit the input is returned as is, including points with null coordinates.
            if (maxPoints != null) {
                val reduced = routePoints
                var epsilon = startEpsilon
                // maxEpsilon == 0 removes the upper bound. Epsilon is compared with haversine
                // meters here, so the defaults step by 0.1 m up to 100 m. If startEpsilon exceeds
                // a nonzero maxEpsilon the loop never runs and the cut-off applies directly.
                while (epsilon <= maxEpsilon || maxEpsilon == 0.0) {
                    val reducedPoints = simplifyRoutePoints(reduced, epsilon)
                    // This result has points with null coordinates removed, while the cut-off
                    // below keeps the first maxPoints of the unfiltered input.
                    if (reducedPoints.size <= maxPoints) {
                        return reducedPoints
                    }
                    epsilon += stepSize
                }
                // cut off the route if it still has too many points
                return reduced.subList(0, maxPoints)
            } else {
                return routePoints
            }
        }

        fun simplifyRoutePoints(points: List<RoutePoint>,
                                epsilon: Double,
                                useSquareSegmentDistance: Boolean = false): List<RoutePoint> {
            // only use route points for now where both latitude and longitude are set
            val cleaned = points.filter { it.longitude != null && it.latitude != null}
            val wrapped = cleaned.map { WrappedRoutePoint(it) }
            val geometry = simplify(wrapped.toList(), epsilon, useSquareSegmentDistance)
            // The cast holds because simplify only returns elements from the wrapped list.
            val routePoints = geometry.map { (it as WrappedRoutePoint).routePoint }

            return routePoints.toList()
        }
    }

}
