/*
 * Singleton that wraps SetColorRed.INSTANCE with tag byte 0, so its first use initialises
 * SetColorRed; it reports "setColorRed".
 */
package app.colorproperty;

public final class SetColorRedWrapper extends ColorPropertyAccessor {
   public static final SetColorRedWrapper INSTANCE;
   public static final String methodName;

   public SetColorRedWrapper(ColorPropertyAccessor accessor, byte tag) {
      super(accessor, tag);
   }

   static {
      INSTANCE = new SetColorRedWrapper(SetColorRed.INSTANCE, (byte) 0);
      methodName = "setColorRed";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
