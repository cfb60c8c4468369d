/*
 * Singleton that wraps GetColorBlue.INSTANCE, so its first use initialises GetColorBlue too; it
 * reports the same name, "getColorBlue".
 */
package app.colorproperty;

public final class GetColorBlueWrapper extends ColorPropertyAccessor {
   public static final GetColorBlueWrapper INSTANCE;
   public static final String methodName;

   public GetColorBlueWrapper(ColorPropertyAccessor accessor) {
      super(accessor);
   }

   static {
      INSTANCE = new GetColorBlueWrapper(GetColorBlue.INSTANCE);
      methodName = "getColorBlue";
   }

   @Override
   public final String getMethodName() {
      return methodName;
   }
}
