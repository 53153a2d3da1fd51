/*
 * A protobuf-lite message pairing an int version (field 1) with a KmsEnvelopeAeadKeyFormat (field
 * 2). KeyParamsBuilder stages values on a copied instance and hands them to the private setters,
 * while parseFrom reads bytes through the shared default instance. dynamicMethod is the runtime's
 * single entry point for making instances, builders, message info and the one lazily created
 * parser. Both builders and parsing depend on DEFAULT_INSTANCE, which the static block sets and
 * registers at class load.
 */
package app.keys;

import com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeyParamsMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final KeyParamsMessage DEFAULT_INSTANCE;
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static volatile Parser PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Null while unset; getParams substitutes the format's default instance.
     */
    private KmsEnvelopeAeadKeyFormat params_;
    private int version_;

    public static final class KeyParamsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

        public KeyParamsBuilder setParams(KmsEnvelopeAeadKeyFormat params) {
            // Copy-on-write keeps a message returned by an earlier build unchanged when this
            // setter runs again.
            copyOnWrite();
            ((KeyParamsMessage) instance).setParams(params);
            return this;
        }

        public KeyParamsBuilder setVersion(int version) {
            copyOnWrite();
            ((KeyParamsMessage) instance).setVersion(version);
            return this;
        }

        private KeyParamsBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        KeyParamsMessage keyParamsMessage = new KeyParamsMessage();
        DEFAULT_INSTANCE = keyParamsMessage;
        // Registration lets the runtime fetch the default by class when this message is nested in
        // another or parsed generically.
        GeneratedMessageLite.registerDefaultInstance(KeyParamsMessage.class, keyParamsMessage);
    }

    private KeyParamsMessage() {
    }

    public static KeyParamsBuilder newBuilder() {
        return (KeyParamsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyParamsMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KeyParamsMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    private void setParams(KmsEnvelopeAeadKeyFormat keyParams) {
        // Rejects null with NullPointerException before storing, so a stored params_ is always a
        // real message.
        keyParams.getClass();
        this.params_ = keyParams;
    }

    private void setVersion(int i) {
        this.version_ = i;
    }

    public KmsEnvelopeAeadKeyFormat getParams() {
        KmsEnvelopeAeadKeyFormat keyParams = this.params_;
        // Example: a message parsed from bytes that hold only field 1 returns the default
        // KmsEnvelopeAeadKeyFormat here, not null.
        return keyParams == null ? KmsEnvelopeAeadKeyFormat.getDefaultInstance() : keyParams;
    }

    public int getVersion() {
        return this.version_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        // obj and obj2 are unused by every case handled here.
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyParamsMessage();
            case NEW_BUILDER:
                return new KeyParamsBuilder();
            case BUILD_MESSAGE_INFO:
                // Names must match the declared fields, which are looked up by name.
                Object[] objArr = {"version_", "params_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                // Fast path with no lock once a parser exists; the inner recheck keeps a second
                // parser from being made when two threads race here.
                if (parser == null) {
                    synchronized (KeyParamsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always initialized, so building or parsing never throws over unset fields.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
