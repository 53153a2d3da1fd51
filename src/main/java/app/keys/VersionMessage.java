/*
 * A protobuf-lite message with one int field, version (field 1). It offers only getDefaultInstance
 * and parseFrom. No code in this class assigns version_; the protobuf runtime fills it during
 * parsing through the name given in the message info. VersionBuilder has no setters and only a
 * private constructor, so dynamicMethod's NEW_BUILDER case is the only way one is made.
 */
package app.keys;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class VersionMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Shared empty message returned by getDefaultInstance and used as the parse template; set once
     * when the class loads.
     */
    private static final VersionMessage DEFAULT_INSTANCE;
    /**
     * Left null until the first GET_PARSER request creates it under the class lock.
     */
    private static volatile Parser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;

    public static final class VersionBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

        private VersionBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }

    static {
        VersionMessage versionMessage = new VersionMessage();
        DEFAULT_INSTANCE = versionMessage;
        // Lets the runtime find this default by class, as when the message is parsed as a nested
        // field.
        GeneratedMessageLite.registerDefaultInstance(VersionMessage.class, versionMessage);
    }

    private VersionMessage() {
    }

    public static VersionMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static VersionMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (VersionMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionMessage();
            case NEW_BUILDER:
                return new VersionBuilder();
            case BUILD_MESSAGE_INFO:
                // Names must match the declared fields, which are looked up by name.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                // Double-checked: no lock once a parser exists, and the recheck inside the lock
                // stops two threads from each creating one.
                if (parser == null) {
                    synchronized (VersionMessage.class) {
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
                // Always 1, so the runtime never reports this message as missing fields.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
