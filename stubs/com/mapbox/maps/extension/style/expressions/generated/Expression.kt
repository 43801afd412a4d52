// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): a style expression kept as its operator and arguments.
package com.mapbox.maps.extension.style.expressions.generated

/**
 * Each builder call appends one argument to the operator's list, and stop adds its input and
 * output values straight into the interpolation's arguments rather than as a nested expression.
 */
class Expression(val operator: String, val arguments: List<Any?>) {
    override fun toString(): String = "[\"$operator\"" + arguments.joinToString("") { ", $it" } + "]"

    open class ExpressionBuilder(private val operator: String) {
        protected val arguments = mutableListOf<Any?>()

        fun literal(value: Double) { arguments.add(value) }
        fun literal(value: Long) { arguments.add(value) }
        fun literal(value: String) { arguments.add(value) }
        fun literal(value: Boolean) { arguments.add(value) }
        fun pitch() { arguments.add(Expression("pitch", emptyList())) }
        fun lineProgress() { arguments.add(Expression("line-progress", emptyList())) }
        fun get(block: ExpressionBuilder.() -> Unit) { arguments.add(ExpressionBuilder("get").apply(block).build()) }
        fun gt(block: ExpressionBuilder.() -> Unit) { arguments.add(ExpressionBuilder(">").apply(block).build()) }
        fun rgb(block: ExpressionBuilder.() -> Unit) { arguments.add(ExpressionBuilder("rgb").apply(block).build()) }
        fun rgba(block: ExpressionBuilder.() -> Unit) { arguments.add(ExpressionBuilder("rgba").apply(block).build()) }

        fun build(): Expression = Expression(operator, arguments.toList())
    }

    class InterpolatorBuilder(operator: String) : ExpressionBuilder(operator) {
        fun linear() { arguments.add(Expression("linear", emptyList())) }
        fun stop(block: ExpressionBuilder.() -> Unit) { arguments.addAll(ExpressionBuilder("stop").apply(block).build().arguments) }
    }
}
