/*
 * Singleton accessor built once from the one-argument getter ColorGetters.green; getMethodName
 * returns the stored name "getColorGreen".
 */
package app.colorproperty;

import kotlin.jvm.functions.Function1;

public final class GetColorGreen extends ColorPropertyAccessor {
   public static final GetColorGreen INSTANCE;
   public static final String methodName;

   public GetColorGreen(Function1 getter) {
      super(getter);
   }

   static {
      INSTANCE = new GetColorGreen(ColorGetters.green);
      methodName = "getColorGreen";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
