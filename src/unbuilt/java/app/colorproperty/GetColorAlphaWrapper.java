/*
 * Singleton that wraps GetColorAlpha.INSTANCE, so its first use initialises GetColorAlpha too; it
 * reports the same method name, "getColorAlpha".
 */
package app.colorproperty;

public final class GetColorAlphaWrapper extends ColorPropertyAccessor {
   public static final GetColorAlphaWrapper INSTANCE;
   public static final String methodName;

   public GetColorAlphaWrapper(ColorPropertyAccessor accessor) {
      super(accessor);
   }

   static {
      INSTANCE = new GetColorAlphaWrapper(GetColorAlpha.INSTANCE);
      methodName = "getColorAlpha";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
