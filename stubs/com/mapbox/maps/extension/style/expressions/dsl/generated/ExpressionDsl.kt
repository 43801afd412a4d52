// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the expression builders.
package com.mapbox.maps.extension.style.expressions.dsl.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression

fun interpolate(block: Expression.InterpolatorBuilder.() -> Unit): Expression =
    Expression.InterpolatorBuilder("interpolate").apply(block).build()

fun string(block: Expression.ExpressionBuilder.() -> Unit): Expression =
    Expression.ExpressionBuilder("string").apply(block).build()

fun number(block: Expression.ExpressionBuilder.() -> Unit): Expression =
    Expression.ExpressionBuilder("number").apply(block).build()

fun boolean(block: Expression.ExpressionBuilder.() -> Unit): Expression =
    Expression.ExpressionBuilder("boolean").apply(block).build()
