/*
 * Singleton accessor built once from the two-argument setter ColorSetters.alpha; getMethodName
 * returns the stored name "setColorAlpha".
 */
package app.colorproperty;

import kotlin.jvm.functions.Function2;

public final class SetColorAlpha extends ColorPropertyAccessor {
   public static final SetColorAlpha INSTANCE;
   public static final String methodName;

   public SetColorAlpha(Function2 setter) {
      super(setter);
   }

   static {
      INSTANCE = new SetColorAlpha(ColorSetters.alpha);
      methodName = "setColorAlpha";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
