/*
 * Singleton that wraps GetColorGreen.INSTANCE, so its first use initialises GetColorGreen too; it
 * reports the same name, "getColorGreen".
 */
package app.colorproperty;

public final class GetColorGreenWrapper extends ColorPropertyAccessor {
   public static final GetColorGreenWrapper INSTANCE;
   public static final String methodName;

   public GetColorGreenWrapper(ColorPropertyAccessor accessor) {
      super(accessor);
   }

   static {
      INSTANCE = new GetColorGreenWrapper(GetColorGreen.INSTANCE);
      methodName = "getColorGreen";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
