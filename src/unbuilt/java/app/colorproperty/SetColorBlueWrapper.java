/*
 * Singleton that wraps SetColorBlue.INSTANCE with tag byte 0, so its first use initialises
 * SetColorBlue; it reports "setColorBlue".
 */
package app.colorproperty;

public final class SetColorBlueWrapper extends ColorPropertyAccessor {
   public static final SetColorBlueWrapper INSTANCE;
   public static final String methodName;

   public SetColorBlueWrapper(ColorPropertyAccessor accessor, byte tag) {
      super(accessor, tag);
   }

   static {
      INSTANCE = new SetColorBlueWrapper(SetColorBlue.INSTANCE, (byte) 0);
      methodName = "setColorBlue";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
