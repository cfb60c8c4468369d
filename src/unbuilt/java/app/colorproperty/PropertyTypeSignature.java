/*
 * Abstract signature that passes 29 to its superclass and records a return type plus a list of
 * parameter descriptors chosen by variant. Y returns that list, f0 returns the return type and r0
 * returns false, whatever the variant.
 */
package app.colorproperty;

import types.TypeDescriptor;
import types.ValueType;

import java.util.List;

import com.google.android.gms.internal.play_billing.C_2;

import lists.ListFactory;

public abstract class PropertyTypeSignature extends C_2 {
  public final List parameterTypes;

  public final ValueType returnType;
  public final int variant;


  public PropertyTypeSignature(ValueType valueType, int variant) {
    super(29);
    this.variant = variant;
    this.returnType = valueType;
    // Variant 1 adds a third parameter of the return type, so for INTEGER it gives (ARRAY,
    // INTEGER, INTEGER). Any other variant, including 0, gives just (ARRAY, INTEGER).
    switch (variant) {
      case 1:
        parameterTypes = ListFactory.listOf(new TypeDescriptor[]{new TypeDescriptor(ValueType.ARRAY), new TypeDescriptor(ValueType.INTEGER), new TypeDescriptor(valueType)});
        break;
      default:
        parameterTypes = ListFactory.listOf(new TypeDescriptor[]{new TypeDescriptor(ValueType.ARRAY), new TypeDescriptor(ValueType.INTEGER)});
        break;
    }
  }

  @Override
  public List Y() {
    switch (variant) {
      case 0:
        return this.parameterTypes;
      default:
        return this.parameterTypes;
    }
  }

  @Override
  public final ValueType f0() {
    switch (variant) {
      case 0:
        return this.returnType;
      default:
        return this.returnType;
    }
  }

  @Override
  public final boolean r0() {
    switch (variant) {
      case 0:
        return false;
      default:
        return false;
    }
  }
}
