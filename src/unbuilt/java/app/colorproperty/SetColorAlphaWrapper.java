/*
 * Singleton that wraps SetColorAlpha.INSTANCE with tag byte 0, so its first use initialises
 * SetColorAlpha; it reports "setColorAlpha".
 */
package app.colorproperty;

public final class SetColorAlphaWrapper extends ColorPropertyAccessor {
   public static final SetColorAlphaWrapper INSTANCE;
   public static final String methodName;

   public SetColorAlphaWrapper(ColorPropertyAccessor accessor, byte tag) {
      super(accessor, tag);
   }

   static {
      INSTANCE = new SetColorAlphaWrapper(SetColorAlpha.INSTANCE, (byte) 0);
      methodName = "setColorAlpha";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
