/*
 * Singleton accessor built once from the one-argument getter ColorGetters.red; getMethodName
 * returns the stored name "getColorRed".
 */
package app.colorproperty;

import kotlin.jvm.functions.Function1;

public final class GetColorRed extends ColorPropertyAccessor {
   public static final GetColorRed INSTANCE;
   public static final String methodName;

   public GetColorRed(Function1 getter) {
      super(getter);
   }

   static {
      INSTANCE = new GetColorRed(ColorGetters.red);
      methodName = "getColorRed";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
