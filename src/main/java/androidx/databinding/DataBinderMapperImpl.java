package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads: this module's mapper, merged with the mappers
 * it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.solvedex.hcprpm.DataBinderMapperImpl());
  }
}
