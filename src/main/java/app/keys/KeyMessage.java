/*
 * A protobuf-lite message with three fields: an int version (1), raw key bytes (2) and
 * AesCmacParams (3). Values go in through KeyBuilder, whose setters copy the builder's working
 * instance before delegating to the private setters, and come out through the public getters.
 * parseFrom fills a fresh instance from bytes using the default instance as template, and
 * dynamicMethod answers the runtime's generic requests, lazily creating one shared parser. The
 * static block must run before any builder or parser is made, because both are seeded from
 * DEFAULT_INSTANCE.
 */
package app.keys;

import com.google.crypto.tink.proto.AesCmacParams;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeyMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final KeyMessage DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    /**
     * Stays null until the first GET_PARSER request; volatile so the double-checked creation below
     * publishes a fully built parser.
     */
    private static volatile Parser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private AesCmacParams params_;
    /**
     * Starts as ByteString.EMPTY, so getKeyValue returns an empty byte string, never null, when
     * setKeyValue was not called.
     */
    private ByteString keyValue_ = ByteString.EMPTY;
    private int version_;

    public static final class KeyBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

        public KeyBuilder setKeyValue(ByteString byteString) {
            // Copying first means build() can return the instance while this builder keeps working
            // on its own copy, so earlier messages stay unchanged.
            copyOnWrite();
            ((KeyMessage) this.instance).setKeyValue(byteString);
            return this;
        }

        public KeyBuilder setParams(AesCmacParams keyParamsMessageRef) {
            copyOnWrite();
            ((KeyMessage) this.instance).setParams(keyParamsMessageRef);
            return this;
        }

        public KeyBuilder setVersion(int i) {
            copyOnWrite();
            ((KeyMessage) this.instance).setVersion(i);
            return this;
        }

        private KeyBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        KeyMessage keyMessage = new KeyMessage();
        DEFAULT_INSTANCE = keyMessage;
        GeneratedMessageLite.registerDefaultInstance(KeyMessage.class, keyMessage);
    }

    private KeyMessage() {
    }

    public static KeyBuilder newBuilder() {
        return (KeyBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KeyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    private void setKeyValue(ByteString byteString) {
        // getClass() throws NullPointerException for null, so keyValue_ keeps its non-null
        // invariant.
        byteString.getClass();
        this.keyValue_ = byteString;
    }

    private void setParams(AesCmacParams keyParamsMessageRef) {
        keyParamsMessageRef.getClass();
        this.params_ = keyParamsMessageRef;
    }

    private void setVersion(int i) {
        this.version_ = i;
    }

    public ByteString getKeyValue() {
        return this.keyValue_;
    }

    public AesCmacParams getParams() {
        AesCmacParams keyParamsMessageRef = this.params_;
        // Unset params read as AesCmacParams.getDefaultInstance(), so callers can chain getters
        // without a null check.
        if (keyParamsMessageRef == null) {
            return AesCmacParams.getDefaultInstance();
        }
        return keyParamsMessageRef;
    }

    public int getVersion() {
        return this.version_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        // The runtime drives creation, building, parsing and default lookup through this one
        // switch; obj and obj2 are never read.
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyMessage();
            case NEW_BUILDER:
                return new KeyBuilder();
            // Names are listed in field-number order: version_ (1), keyValue_ (2), params_ (3).
            case BUILD_MESSAGE_INFO:
                // Names must match the declared fields, which are looked up by name.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_", "params_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyMessage.class) {
                        parser = PARSER;
                        // Rechecked under the lock because another thread may have installed a
                        // parser while this one waited; that parser is then returned at the end
                        // instead.
                        if (parser == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser newParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                            return newParser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always 1: no field blocks initialization, so the runtime never needs to
                // re-check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
