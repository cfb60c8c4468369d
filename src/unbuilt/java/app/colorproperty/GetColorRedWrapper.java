/*
 * Singleton that wraps GetColorRed.INSTANCE, so its first use initialises GetColorRed too; it
 * reports the same name, "getColorRed".
 */
package app.colorproperty;

public final class GetColorRedWrapper extends ColorPropertyAccessor {
   public static final GetColorRedWrapper INSTANCE;
   public static final String methodName;

   public GetColorRedWrapper(ColorPropertyAccessor accessor) {
      super(accessor);
   }

   static {
      INSTANCE = new GetColorRedWrapper(GetColorRed.INSTANCE);
      methodName = "getColorRed";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
