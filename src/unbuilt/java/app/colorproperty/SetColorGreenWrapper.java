/*
 * Singleton that wraps SetColorGreen.INSTANCE with tag byte 0, so its first use initialises
 * SetColorGreen; it reports "setColorGreen".
 */
package app.colorproperty;

public final class SetColorGreenWrapper extends ColorPropertyAccessor {
   public static final SetColorGreenWrapper INSTANCE;
   public static final String methodName;

   public SetColorGreenWrapper(ColorPropertyAccessor accessor, byte tag) {
      super(accessor, tag);
   }

   static {
      INSTANCE = new SetColorGreenWrapper(SetColorGreen.INSTANCE, (byte) 0);
      methodName = "setColorGreen";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
