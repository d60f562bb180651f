/*
 * Stand-in for the class the data-binding compiler generates in each app (androidx.databinding.
 * DataBinderMapperImpl): the merged mapper holding the app's own mapper, com.torlelor.uc.DataBinderMapperImpl.
 */
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.torlelor.uc.DataBinderMapperImpl());
    }
}
