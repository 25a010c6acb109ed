package androidx.databinding;

/**
 * The data binding compiler's mapper registration: DataBindingUtil creates this class by name and
 * looks layouts and variable ids up through the app's mapper (which adds its own dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Without this, DataBindingUtil finds no binding class for the app's layouts.
    addMapper(new org.peltaren.phone.DataBinderMapperImpl());
  }
}
