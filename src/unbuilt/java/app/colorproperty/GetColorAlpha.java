/*
 * Singleton accessor built once in the static block from the one-argument getter
 * ColorGetters.alpha; getMethodName returns the stored name "getColorAlpha".
 */
package app.colorproperty;

import kotlin.jvm.functions.Function1;

public final class GetColorAlpha extends ColorPropertyAccessor {
    
    public static final String methodName;

    public static final GetColorAlpha INSTANCE;

    public GetColorAlpha(Function1 getter) {
        super(getter);
    }
    
    @Override
    public final String getMethodName() {
        return GetColorAlpha.methodName;
    }
    
    static {
        INSTANCE = new GetColorAlpha(ColorGetters.alpha);
        methodName = "getColorAlpha";
    }
}
