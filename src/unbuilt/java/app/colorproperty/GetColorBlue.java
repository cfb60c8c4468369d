/*
 * Singleton accessor built once from the one-argument getter ColorGetters.blue; getMethodName
 * returns the stored name "getColorBlue".
 */
package app.colorproperty;

import kotlin.jvm.functions.Function1;

public final class GetColorBlue extends ColorPropertyAccessor {
   public static final GetColorBlue INSTANCE;
   public static final String methodName;

   public GetColorBlue(Function1 getter) {
      super(getter);
   }

   static {
      INSTANCE = new GetColorBlue(ColorGetters.blue);
      methodName = "getColorBlue";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
