/*
 * A protobuf-lite message holding an int version (field 1) and a KmsAeadKeyFormat (field 2).
 * Callers either fill one through newBuilder, whose setters copy the working instance and then
 * call the private setters, or read one from bytes with parseFrom. A single default instance, made
 * in the static block and registered with the runtime, seeds every builder and the parser that
 * dynamicMethod hands out.
 */
package app.keys;

import com.google.crypto.tink.proto.KmsAeadKeyFormat;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeyFormatMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Empty message that serves as the builder's starting point, the parser's template and the
     * GET_DEFAULT_INSTANCE answer; assigned once in the static block.
     */
    private static final KeyFormatMessage DEFAULT_INSTANCE;
    public static final int PARAMS_FIELD_NUMBER = 2;
    /**
     * Made lazily under the class lock in dynamicMethod; volatile so a parser published by one
     * thread is seen fully built by the others.
     */
    private static volatile Parser PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private KmsAeadKeyFormat params_;
    private int version_;

    public static final class KeyFormatBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

        public KeyFormatBuilder setParams(KmsAeadKeyFormat params) {
            // copyOnWrite gives the builder a private copy before the change, so a message already
            // returned by build is not altered by later setter calls.
            copyOnWrite();
            ((KeyFormatMessage) instance).setParams(params);
            return this;
        }

        public KeyFormatBuilder setVersion(int i) {
            copyOnWrite();
            ((KeyFormatMessage) instance).setVersion(i);
            return this;
        }

        private KeyFormatBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        KeyFormatMessage keyFormatMessage = new KeyFormatMessage();
        DEFAULT_INSTANCE = keyFormatMessage;
        // Registration lets the protobuf runtime look up this default instance by class, as when
        // the type is parsed as a nested field.
        GeneratedMessageLite.registerDefaultInstance(KeyFormatMessage.class, keyFormatMessage);
    }

    private KeyFormatMessage() {
    }

    public static KeyFormatBuilder newBuilder() {
        return (KeyFormatBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyFormatMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KeyFormatMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    private void setParams(KmsAeadKeyFormat keyFormatParams) {
        // Throws NullPointerException on null, so once set, params_ can never go back to null
        // through this path.
        keyFormatParams.getClass();
        this.params_ = keyFormatParams;
    }

    private void setVersion(int i) {
        this.version_ = i;
    }

    public KmsAeadKeyFormat getParams() {
        KmsAeadKeyFormat keyFormatParams = this.params_;
        // Example: a builder that only calls setVersion(3) yields a message whose getParams
        // returns KmsAeadKeyFormat.getDefaultInstance(), not null.
        if (keyFormatParams == null) {
            return KmsAeadKeyFormat.getDefaultInstance();
        }
        return keyFormatParams;
    }

    public int getVersion() {
        return this.version_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyFormatMessage();
            case NEW_BUILDER:
                return new KeyFormatBuilder();
            case BUILD_MESSAGE_INFO:
                // Names must match the declared fields, which are looked up by name.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "params_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                // The unlocked read skips the lock once a parser exists; the second read inside
                // the lock stops two waiting threads from each installing their own.
                if (parser == null) {
                    synchronized (KeyFormatMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser newParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                            return newParser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized, so build and parse never fail over
                // unset fields; the matching set request is ignored.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
