package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this exact name. It hands each layout id to the app's
 * mapper, which in turn pulls in the mapper of the adapters library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new net.torlalin.workometer_blue.DataBinderMapperImpl());
  }
}
