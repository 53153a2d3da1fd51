/*
 * A protobuf-lite message holding an int version (field 1) and key bytes (field 3).
 * KeyValueBuilder writes to a copy of its working instance and passes values to the private
 * setters; the getters read them back, and parseFrom decodes bytes using DEFAULT_INSTANCE as the
 * template. dynamicMethod answers every generic runtime request, including creation of the single
 * shared parser, so the static block has to set DEFAULT_INSTANCE before any of these run.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeyValueMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final KeyValueMessage DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    /**
     * Starts null; filled once by GET_PARSER and then reused for every parse.
     */
    private static volatile Parser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Defaults to ByteString.EMPTY, so getKeyValue returns zero bytes, never null, for a message
     * that never had setKeyValue called.
     */
    private ByteString keyValue_ = ByteString.EMPTY;

    private int version_;

    public static final class KeyValueBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

        public KeyValueBuilder setKeyValue(ByteString byteString) {
            // Without this copy, a message already returned by build would change along with the
            // builder.
            copyOnWrite();
            ((KeyValueMessage) this.instance).setKeyValue(byteString);
            return this;
        }

        public KeyValueBuilder setVersion(int i) {
            copyOnWrite();
            ((KeyValueMessage) this.instance).setVersion(i);
            return this;
        }

        private KeyValueBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        KeyValueMessage keyValueMessage = new KeyValueMessage();
        DEFAULT_INSTANCE = keyValueMessage;
        GeneratedMessageLite.registerDefaultInstance(KeyValueMessage.class, keyValueMessage);
    }

    private KeyValueMessage() {
    }

    public static KeyValueBuilder newBuilder() {
        return (KeyValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static KeyValueMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (KeyValueMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    private void setKeyValue(ByteString byteString) {
        // The getClass() call throws NullPointerException for null, keeping keyValue_ non-null.
        byteString.getClass();
        this.keyValue_ = byteString;
    }

    private void setVersion(int i) {
        this.version_ = i;
    }

    public ByteString getKeyValue() {
        return this.keyValue_;
    }

    public int getVersion() {
        return this.version_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        // Each runtime operation is picked by methodToInvoke; the two extra arguments are ignored
        // in every case.
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new KeyValueMessage();
            case NEW_BUILDER:
                return new KeyValueBuilder();
            // Names follow field-number order: version_ (1), then keyValue_ (3).
            case BUILD_MESSAGE_INFO:
                // Names must match the declared fields, which are looked up by name.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (KeyValueMessage.class) {
                        parser = PARSER;
                        // Second null check inside the lock: another thread may have installed the
                        // parser while this one waited, and that one is returned instead.
                        if (parser == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser newParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                            return newParser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always 1: nothing here makes the message incomplete, so build and parse never
                // fail over unset fields.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
