/*
 * An immutable pairing of a DivData and an ExpressionResolver, with value equality.
 */
package div.builder

import expression.ExpressionResolver
import model.DivData

data class DivItemBuilderResult(
    @JvmField val div: DivData,
    @JvmField val expressionResolver: ExpressionResolver
)
