package config;

/**
 * Interface providing typed value accessors for configuration parameters.
 */
public interface ConfigValues {
    
    /** @return int value */
    int getIntValue();

     /** @return long value */
    long getLongValue();

     /** @return double value */
    double getDoubleValue();

     /** @return String value */
    String getStringValue();

     /** @return enabled flag */
    boolean isEnabled();
}
