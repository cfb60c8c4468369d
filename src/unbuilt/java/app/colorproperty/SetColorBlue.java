/*
 * Singleton accessor built once from the two-argument setter ColorSetters.blue; getMethodName
 * returns the stored name "setColorBlue".
 */
package app.colorproperty;

import kotlin.jvm.functions.Function2;

public final class SetColorBlue extends ColorPropertyAccessor {
   public static final SetColorBlue INSTANCE;
   public static final String methodName;

   public SetColorBlue(Function2 setter) {
      super(setter);
   }

   static {
      INSTANCE = new SetColorBlue(ColorSetters.blue);
      methodName = "setColorBlue";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
