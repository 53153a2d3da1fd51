/*
 * Holds five fixed integer ids as public constants; the private constructor keeps the class from
 * being instantiated.
 */
package pinning;

/**
 * String resources holding the certificate pins of the app's own hosts (the ones
 * ChatApplication.loadCertStrings reads).
 */
public final class PinResources {

    public static final int pinOne = 2132017681;
    public static final int pinTwo = 2132017240;
    public static final int pinThree = 2132017239;
    public static final int pinFour = 2132017238;
    public static final int pinFive = 2132017237;

    private PinResources() {
    }
}
