/*
 * Singleton accessor built once from the two-argument setter ColorSetters.green; getMethodName
 * returns the stored name "setColorGreen".
 */
package app.colorproperty;

import kotlin.jvm.functions.Function2;

public final class SetColorGreen extends ColorPropertyAccessor {
   public static final SetColorGreen INSTANCE;
   public static final String methodName;

   public SetColorGreen(Function2 setter) {
      super(setter);
   }

   static {
      INSTANCE = new SetColorGreen(ColorSetters.green);
      methodName = "setColorGreen";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
