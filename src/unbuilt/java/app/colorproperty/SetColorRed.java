/*
 * Singleton accessor built once from the two-argument setter ColorSetters.red; getMethodName
 * returns the stored name "setColorRed".
 */
package app.colorproperty;

import kotlin.jvm.functions.Function2;

public final class SetColorRed extends ColorPropertyAccessor {
   public static final SetColorRed INSTANCE;
   public static final String methodName;

   public SetColorRed(Function2 setter) {
      super(setter);
   }

   static {
      INSTANCE = new SetColorRed(ColorSetters.red);
      methodName = "setColorRed";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
