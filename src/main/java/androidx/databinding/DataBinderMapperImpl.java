/*
 * Registers the app's own mapper with the merged mapper on construction, so layout lookups go
 * through it.
 */
package androidx.databinding;

/**
 * Normally written by the data-binding compiler: the mapper DataBindingUtil loads, merging the
 * app's mapper (which pulls in the in-app, base and library mappers as its dependencies).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new bot.touchkin.DataBinderMapperImpl());
    }
}
