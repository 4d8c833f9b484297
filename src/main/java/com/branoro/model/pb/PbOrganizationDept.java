/*
 * Defines two protocol-buffer message types on top of GeneratedMessageV3: a department record of
 * twenty scalar fields, of which the department number and the id are required, and a list message
 * that repeats that record. The outer class's static block parses the embedded schema once, then
 * builds the descriptors and reflection tables that every message and builder reaches through.
 * Data comes in through the parseFrom overloads, which run each type's PARSER and its tag-reading
 * constructor, or through a Builder whose setters mark presence bits and whose build() freezes
 * them into an immutable message. Messages cache their size, hash and initialization result, and
 * lazily switch each string field between String and ByteString form.
 */
package com.branoro.model.pb;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the schema and both message classes; it has no instances, and all of its state is the
 * static descriptor data set up once when the class loads.
 */
public final class PbOrganizationDept {
    /**
     * Schema for the department message, taken from the parsed file descriptor at index 0.
     * Dept.getDescriptor() and its Builder both return it.
     */
    private static final Descriptors.Descriptor
        internal_static_Dept_descriptor;
    /**
     * Reflection table that maps the department descriptor's fields onto the has/get/set methods
     * named by the string array in the static block. It is bound to the concrete classes lazily
     * through ensureFieldAccessorsInitialized.
     */
    private static final
    GeneratedMessageV3.FieldAccessorTable
        internal_static_Dept_fieldAccessorTable;
    /**
     * Schema for the list message, the second message type in the parsed file descriptor.
     */
    private static final Descriptors.Descriptor
        internal_static_DeptList_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
        internal_static_DeptList_fieldAccessorTable;
    /**
     * Not final because it is assigned from inside the assigner callback below rather than
     * directly in the static block. It is null until internalBuildGeneratedFileFrom returns.
     */
    private static Descriptors.FileDescriptor
        descriptor;
    static {
        // Serialized schema text that the build call below parses. The message types it declares,
        // and their field numbers, must stay in step with the hand-written tag constants and
        // accessor names in this class, or reflection and parsing disagree.
        String[] descriptorData = {
            "\n\026OrganizationDept.proto\"\246\003\n\004Dept\022\030\n\020de" +
            "partmentNumber\030\001 \002(\t\022\026\n\016departmentName\030" +
            "\002 \001(\t\022\023\n\013displayName\030\003 \001(\t\022\014\n\004mail\030\004 \001(" +
            "\t\022\020\n\010parentId\030\005 \001(\t\022\022\n\nparentName\030\006 \001(\t" +
            "\022\026\n\016personIncharge\030\007 \001(\t\022\016\n\006ostyle\030\010 \001(" +
            "\t\022\016\n\006isRoot\030\t \001(\t\022\021\n\tdisplayId\030\n \001(\t\022\027\n" +
            "\017modifytimestamp\030\013 \001(\t\022\022\n\ndeptIdPath\030\014 " +
            "\001(\t\022\030\n\020departmentNameEn\030\r \001(\t\022\025\n\rdispla" +
            "yNameEn\030\016 \001(\t\022\020\n\010empCount\030\017 \001(\005\022\017\n\007hasSu" +
            "bs\030\020 \001(\005\022\n\n\002id\030\021 \002(\004\022\032\n\022departmentPathN" +
            "ame\030\022 \001(\t\022\034\n\024departmentPathNameEn\030\023 \001(\t\022" +
            "\021\n\tmultiLang\030\024 \001(\t\"\037\n\010DeptList\022\023\n\004list\030\001" +
            " \003(\0132\005.DeptB(\n\022com.midea.model.pbB\022PbOrgani" +
            "zationDept"
        };
        // Callback that the descriptor builder invokes with the finished file descriptor. Storing
        // it here is what makes getDescriptor() usable for the lookups that follow.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
            new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
                public ExtensionRegistry assignDescriptors(
                    Descriptors.FileDescriptor root) {
                    descriptor = root;
                    // Returning null means no extension registry is supplied, since the schema
                    // declares no extensions.
                    return null;
                }
            };
        // Parses descriptorData with an empty dependency array, so the schema must not import any
        // other file. This call has to finish before getDescriptor() is used on the next lines, or
        // those lines would see null.
        Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {
                }, assigner);
        // Index 0 relies on the department message being declared first in the schema. Swapping
        // the order would bind the wrong descriptor and accessor names.
        internal_static_Dept_descriptor =
            getDescriptor().getMessageTypes().get(0);
        // Each name is a capitalised field name; the reflection code appends prefixes such as get,
        // has or set to find the accessors. The position of each entry must match the field order
        // in the descriptor, from field 1 through field 20.
        internal_static_Dept_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_Dept_descriptor,
            new String[] { "DepartmentNumber", "DepartmentName", "DisplayName",
                "Mail", "ParentId", "ParentName", "PersonIncharge", "Ostyle",
                "IsRoot", "DisplayId", "Modifytimestamp", "DeptIdPath",
                "DepartmentNameEn", "DisplayNameEn", "EmpCount", "HasSubs",
                "Id", "DepartmentPathName", "DepartmentPathNameEn", "MultiLang",
            });
        // Index 1 relies on the list message being declared second.
        internal_static_DeptList_descriptor =
            getDescriptor().getMessageTypes().get(1);
        // The single name "List" resolves to getListList, getListCount, addList and the other
        // repeated-field accessors.
        internal_static_DeptList_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_DeptList_descriptor,
            new String[] { "List", });
    }
    /**
     * Private so the holder cannot be instantiated; everything is reached statically.
     */
    private PbOrganizationDept() {}

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Widens the full registry to the lite type and delegates. Because the lite overload is empty,
     * calling either overload has no effect.
     */
    public static void registerAllExtensions(
        ExtensionRegistry registry) {
        registerAllExtensions(
            (ExtensionRegistryLite) registry);
    }

    /**
     * Empty because the schema defines no extensions.
     */
    public static void registerAllExtensions(
        ExtensionRegistryLite registry) {
    }
    /**
     * Read view shared by the list message and its builder, so code that only reads entries can
     * accept either one.
     */
    public interface DeptListOrBuilder extends
        MessageOrBuilder {

        List<Dept>
        getListList();
        Dept getList(int index);

        int getListCount();
        /**
         * Returns entries typed as the read view. On a builder backed by a field builder this can
         * expose live nested builders rather than frozen messages.
         */
        List<? extends DeptOrBuilder>
        getListOrBuilderList();

        DeptOrBuilder getListOrBuilder(
            int index);
    }

    /**
     * Read view shared by the department message and its builder. Every string field offers a
     * has-check, a decoded String getter and a raw UTF-8 ByteString getter.
     */
    public interface DeptOrBuilder extends
        MessageOrBuilder {

        /**
         * True only when the field was read from input or set on a builder. An explicitly set
         * value equal to the default still reports true.
         */
        boolean hasDepartmentNumber();
        String getDepartmentNumber();

        ByteString
        getDepartmentNumberBytes();

        boolean hasDepartmentName();
        String getDepartmentName();

        ByteString
        getDepartmentNameBytes();

        boolean hasDisplayName();
        String getDisplayName();

        ByteString
        getDisplayNameBytes();

        boolean hasMail();
        String getMail();

        ByteString
        getMailBytes();

        boolean hasParentId();
        String getParentId();

        ByteString
        getParentIdBytes();

        boolean hasParentName();
        String getParentName();

        ByteString
        getParentNameBytes();

        boolean hasPersonIncharge();
        String getPersonIncharge();

        ByteString
        getPersonInchargeBytes();

        boolean hasOstyle();
        String getOstyle();

        ByteString
        getOstyleBytes();

        boolean hasIsRoot();
        String getIsRoot();

        ByteString
        getIsRootBytes();

        boolean hasDisplayId();
        String getDisplayId();

        ByteString
        getDisplayIdBytes();

        boolean hasModifytimestamp();
        String getModifytimestamp();

        ByteString
        getModifytimestampBytes();

        boolean hasDeptIdPath();
        String getDeptIdPath();

        ByteString
        getDeptIdPathBytes();

        boolean hasDepartmentNameEn();
        String getDepartmentNameEn();

        ByteString
        getDepartmentNameEnBytes();

        boolean hasDisplayNameEn();
        String getDisplayNameEn();

        ByteString
        getDisplayNameEnBytes();

        /**
         * Plain int32; for a field that was never set, the getter returns 0 and hasEmpCount
         * reports false.
         */
        boolean hasEmpCount();
        int getEmpCount();

        boolean hasHasSubs();
        int getHasSubs();

        /**
         * Read from the wire as uint64 and held in a signed long, so wire values above
         * Long.MAX_VALUE come back negative.
         */
        boolean hasId();
        long getId();

        boolean hasDepartmentPathName();
        String getDepartmentPathName();

        ByteString
        getDepartmentPathNameBytes();

        boolean hasDepartmentPathNameEn();
        String getDepartmentPathNameEn();

        ByteString
        getDepartmentPathNameEnBytes();

        boolean hasMultiLang();
        String getMultiLang();

        ByteString
        getMultiLangBytes();
    }
    /**
     * Immutable message that holds an ordered list of department records under field number 1.
     * Entries keep the order in which they were parsed or added.
     */
    public  static final class DeptList extends
        GeneratedMessageV3 implements
        DeptListOrBuilder {
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial; list_ is assigned right after this constructor returns.
         */
        private DeptList(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Used for the default instance and as the first step of the parsing constructor, so list_
         * is never null on a message.
         */
        private DeptList() {
            list_ = Collections.emptyList();
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads the message from a stream tag by tag until end of input or an end-group tag. Each
         * field 1 entry is parsed as a nested department and appended; any other tag is kept as an
         * unknown field.
         */
        private DeptList(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            this();
            // An explicit check, so that a null registry fails at once rather than partway through
            // a nested read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Local bit 0x1 records whether list_ has been replaced by a fresh mutable ArrayList
            // during this parse; it is separate from any builder state.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Returns 0 when input is exhausted, which ends the loop through case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Unknown tags are preserved in unknownFields. A false return means an
                        // end-group tag was met, so reading stops without error.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 shifted left by three with wire type 2, the
                        // length-delimited encoding that embedded messages use.
                        case 10: {
                            // The first entry swaps the shared empty list for a private ArrayList;
                            // later entries reuse it.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                list_ = new ArrayList<Dept>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Nested entries are read with parsePartialFrom semantics, so a
                            // department that lacks required fields is accepted here; only
                            // isInitialized or build flags it later.
                            list_.add(
                                input.readMessage(Dept.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so callers such as Builder.mergeFrom can
                // recover what was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is wrapped the same way, so callers see one exception type
                // that carries the partial message.
                throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, freezing the list only when this parse
                // allocated it; the shared empty list is already immutable.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    list_ = Collections.unmodifiableList(list_);
                }
                // Also runs on failure, so a partial message still carries the unknown fields seen
                // so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PbOrganizationDept.internal_static_DeptList_descriptor;
        }

        public FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PbOrganizationDept.internal_static_DeptList_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                    DeptList.class, Builder.class);
        }

        /**
         * Wire field number of the repeated entry; hashCode mixes it in when the list is
         * non-empty.
         */
        public static final int LIST_FIELD_NUMBER = 1;
        /**
         * Unmodifiable on every path: emptyList from the constructors, the frozen list from
         * parsing, or the list frozen by the builder before it is handed over.
         */
        private List<Dept> list_;

        /**
         * Returns the internal list itself; no copy is needed because it cannot be modified.
         */
        public List<Dept> getListList() {
            return list_;
        }

        public List<? extends DeptOrBuilder>
        getListOrBuilderList() {
            return list_;
        }

        public int getListCount() {
            return list_.size();
        }

        public Dept getList(int index) {
            return list_.get(index);
        }

        public DeptOrBuilder getListOrBuilder(
            int index) {
            return list_.get(index);
        }

        private byte memoizedIsInitialized = -1;
        /**
         * Cache byte: -1 not yet checked, 0 known missing required data, 1 known complete. A
         * message cannot change after construction, so the first answer holds.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // A list is complete only if every entry has its required department number and id. A
            // single bad entry at index 3 of 10 stops the scan there and caches 0.
            for (int i = 0;
                i < getListCount(); i++) {
                if (!getList(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each entry as a length-delimited field 1 in list order, then re-emits any unknown
         * fields so they survive a round trip.
         */
        public void writeTo(CodedOutputStream output)
            throws IOException {
            for (int i = 0;
                i < list_.size(); i++) {
                output.writeMessage(1, list_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * memoizedSize starts at -1, meaning not computed. Each entry costs one tag byte, a length
         * varint and its own size; for example, a 20-byte department adds 1 + 1 + 20 = 22.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0;
                i < list_.size(); i++) {
                size += CodedOutputStream
                    .computeMessageSize(1, list_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares entries element by element, in order, and then the unknown fields. For an
         * object that is not a DeptList, the decision is left to the superclass.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DeptList)) {
                return super.equals(obj);
            }
            DeptList other = (DeptList) obj;

            boolean result = true;
            result = result && getListList()
                .equals(other.getListList());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @SuppressWarnings("unchecked")
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts from 41, mixes in the descriptor hash, then field number and list hash only
            // when there are entries, so an empty list and the default instance hash the same. A
            // result of 0 is treated as not yet computed.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getListCount() > 0) {
                hash = (37 * hash) + LIST_FIELD_NUMBER;
                hash = (53 * hash) + getListList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The byte-array, ByteBuffer and ByteString overloads all go through PARSER.parseFrom,
         * which also rejects a result with missing required fields.
         */
        public static DeptList parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeptList parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeptList parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeptList parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DeptList parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeptList parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream overloads go through parseWithIOException so that I/O errors reach the caller as
         * IOException rather than wrapped.
         */
        public static DeptList parseFrom(InputStream input)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
        }

        public static DeptList parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can be read one after another from one stream.
         */
        public static DeptList parseDelimitedFrom(InputStream input)
            throws IOException {
            return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
        }

        public static DeptList parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeptList parseFrom(
            CodedInputStream input)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
        }

        public static DeptList parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * A new builder always starts from the default instance, so it has no entries and clean
         * bits.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies the prototype's entries into a fresh builder; the prototype itself is not
         * modified.
         */
        public static Builder newBuilder(
            DeptList prototype) {
            return DEFAULT_INSTANCE.toBuilder()
                .mergeFrom(prototype);
        }
        public Builder toBuilder() {
            // Skips the merge for the default instance, since merging it would add nothing.
            return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Used when this list is nested in another builder, so that changes here notify that
         * parent.
         */
        public Builder newBuilderForType(
            BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Mutable assembler for the list message. Entries live either in a plain list or, once any
         * nested builder is requested, in a RepeatedFieldBuilderV3; never in both at once.
         */
        public static  final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            DeptListOrBuilder {
            /**
             * Bit 0x1 set means list_ is a private ArrayList that this builder may modify in
             * place. Cleared means list_ may be shared with a message or with another builder and
             * has to be copied first.
             */
            private int bitField0_;

            public static final Descriptors.Descriptor
            getDescriptor() {
                return PbOrganizationDept.internal_static_DeptList_descriptor;
            }

            public FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PbOrganizationDept.internal_static_DeptList_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                        DeptList.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * When the library flag asks for field builders to be used, the repeated field builder
             * is created straight away instead of on first demand.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                    getListFieldBuilder();
                }
            }
            /**
             * Resets entries in whichever store is active. In the plain-list case, clearing the
             * bit marks the shared empty list as not owned.
             */
            public Builder clear() {
                super.clear();
                if (listBuilder_ == null) {
                    list_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    listBuilder_.clear();
                }
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return PbOrganizationDept.internal_static_DeptList_descriptor;
            }

            public DeptList getDefaultInstanceForType() {
                return DeptList.getDefaultInstance();
            }

            /**
             * Same as buildPartial, but throws when any entry lacks its required fields. The
             * builder itself is left unchanged.
             */
            public DeptList build() {
                DeptList result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                        result);
                }
                return result;
            }

            /**
             * Hands the current entries to a new message. from_bitField0_ is not read afterwards.
             */
            public DeptList buildPartial() {
                DeptList result = new DeptList(this);
                int from_bitField0_ = bitField0_;
                if (listBuilder_ == null) {
                    // Freezes the owned list and gives up ownership, so later edits on this
                    // builder copy first instead of changing the message that was just built.
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        list_ = Collections.unmodifiableList(list_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.list_ = list_;
                } else {
                    // The field builder produces its own immutable list of built entries.
                    result.list_ = listBuilder_.build();
                }
                onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }
            /**
             * The reflection-based setters defer to the superclass, which routes through the
             * accessor table; the casts only narrow the return type for chaining.
             */
            public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
                return (Builder) super.setField(field, value);
            }
            public Builder clearField(
                Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }
            public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }
            public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }
            public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }
            /**
             * Uses the typed merge for another list message and otherwise the generic
             * field-by-field merge in the superclass.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof DeptList) {
                    return mergeFrom((DeptList)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends the other list's entries after the current ones and merges its unknown
             * fields. Merging the default instance is a no-op.
             */
            public Builder mergeFrom(DeptList other) {
                if (other == DeptList.getDefaultInstance()) {
                    return this;
                }
                if (listBuilder_ == null) {
                    if (!other.list_.isEmpty()) {
                        if (list_.isEmpty()) {
                            // With no entries of its own, the builder shares the other message's
                            // immutable list instead of copying it; the bit is cleared so the
                            // first later edit makes a copy.
                            list_ = other.list_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // Copy-on-write: turns a shared list into an owned ArrayList before
                            // appending.
                            ensureListIsMutable();
                            list_.addAll(other.list_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.list_.isEmpty()) {
                        // An empty field builder is thrown away so that the other list can be
                        // shared directly, which avoids wrapping each entry.
                        if (listBuilder_.isEmpty()) {
                            listBuilder_.dispose();
                            listBuilder_ = null;
                            list_ = other.list_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            // Recreates the field builder only when the library flag forces field
                            // builders; otherwise the builder stays in plain-list mode.
                            listBuilder_ = 
                                GeneratedMessageV3.alwaysUseFieldBuilders
                                    ? getListFieldBuilder()
                                    : null;
                        } else {
                            listBuilder_.addAllMessages(other.list_);
                        }
                    }
                }
                // Merged on both paths, so unknown entries from the other message are kept.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            /**
             * Not cached, unlike the message version, because entries can still change. It reads
             * through getList so that it works in both storage modes.
             */
            public final boolean isInitialized() {
                for (int i = 0;
                    i < getListCount(); i++) {
                    if (!getList(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses the input as a partial list and merges it into this builder. If parsing
             * fails, whatever was read before the error is still merged before the exception
             * propagates.
             */
            public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
                DeptList parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the half-parsed message attached by the parsing constructor; the
                    // finally block merges it.
                    parsedMessage = (DeptList) e.getUnfinishedMessage();
                    // Restores the original IOException when the failure came from the stream
                    // rather than from bad data.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Starts as the shared empty list with the ownership bit clear, so the first add
             * triggers a copy into a new ArrayList.
             */
            private List<Dept> list_ = Collections.emptyList();
            /**
             * Copies the current entries into a new ArrayList only when this builder does not
             * already own list_. For example, after a merge that shared a three-entry list, the
             * next add copies those three entries and then appends the fourth.
             */
            private void ensureListIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    list_ = new ArrayList<Dept>(list_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Null until a nested builder or a forced field builder is requested. After that it
             * holds every entry and list_ is null.
             */
            private RepeatedFieldBuilderV3<
                Dept, Dept.Builder, DeptOrBuilder> listBuilder_;

            /**
             * Wraps the plain list so callers cannot bypass the ownership bit by editing it
             * directly.
             */
            public List<Dept> getListList() {
                if (listBuilder_ == null) {
                    return Collections.unmodifiableList(list_);
                } else {
                    return listBuilder_.getMessageList();
                }
            }

            public int getListCount() {
                if (listBuilder_ == null) {
                    return list_.size();
                } else {
                    return listBuilder_.getCount();
                }
            }

            public Dept getList(int index) {
                if (listBuilder_ == null) {
                    return list_.get(index);
                } else {
                    return listBuilder_.getMessage(index);
                }
            }

            /**
             * Replaces the entry at index, which must already exist. Null is rejected up front in
             * plain-list mode; in field-builder mode the check is left to RepeatedFieldBuilderV3.
             */
            public Builder setList(
                int index, Dept value) {
                if (listBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListIsMutable();
                    list_.set(index, value);
                    onChanged();
                } else {
                    listBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * Builds the given department builder first, so this throws if that department lacks
             * its department number or id.
             */
            public Builder setList(
                int index, Dept.Builder builderForValue) {
                if (listBuilder_ == null) {
                    ensureListIsMutable();
                    list_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    listBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends at the end after the copy-on-write step; a null value throws before anything
             * changes.
             */
            public Builder addList(Dept value) {
                if (listBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListIsMutable();
                    list_.add(value);
                    onChanged();
                } else {
                    listBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Inserts at index and shifts later entries right; the index may equal the current
             * count.
             */
            public Builder addList(
                int index, Dept value) {
                if (listBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListIsMutable();
                    list_.add(index, value);
                    onChanged();
                } else {
                    listBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * Builds and appends a snapshot of the builder. Later changes to that department
             * builder are not seen by this list.
             */
            public Builder addList(
                Dept.Builder builderForValue) {
                if (listBuilder_ == null) {
                    ensureListIsMutable();
                    list_.add(builderForValue.build());
                    onChanged();
                } else {
                    listBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addList(
                int index, Dept.Builder builderForValue) {
                if (listBuilder_ == null) {
                    ensureListIsMutable();
                    list_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    listBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * Appends every element of the iterable in iteration order, in whichever store is
             * active.
             */
            public Builder addAllList(
                Iterable<? extends Dept> values) {
                if (listBuilder_ == null) {
                    ensureListIsMutable();
                    AbstractMessageLite.Builder.addAll(
                        values, list_);
                    onChanged();
                } else {
                    listBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * Drops all entries and ownership in plain-list mode; in field-builder mode it empties
             * the field builder but keeps it.
             */
            public Builder clearList() {
                if (listBuilder_ == null) {
                    list_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    listBuilder_.clear();
                }
                return this;
            }

            /**
             * Removes by index, copying a shared list first so that a message built earlier keeps
             * its entries.
             */
            public Builder removeList(int index) {
                if (listBuilder_ == null) {
                    ensureListIsMutable();
                    list_.remove(index);
                    onChanged();
                } else {
                    listBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Forces the switch to field-builder mode and returns the live nested builder, so
             * edits made through it show up in the next build.
             */
            public Dept.Builder getListBuilder(
                int index) {
                return getListFieldBuilder().getBuilder(index);
            }

            /**
             * Returns the entry or live nested builder at index through the read view, without
             * forcing a switch of storage mode.
             */
            public DeptOrBuilder getListOrBuilder(
                int index) {
                if (listBuilder_ == null) {
                    return list_.get(index);  } else {
                    return listBuilder_.getMessageOrBuilder(index);
                }
            }

            public List<? extends DeptOrBuilder>
            getListOrBuilderList() {
                if (listBuilder_ != null) {
                    return listBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(list_);
                }
            }

            /**
             * Appends a new nested builder seeded from the default department. Until its
             * department number and id are set, build() on this list fails.
             */
            public Dept.Builder addListBuilder() {
                return getListFieldBuilder().addBuilder(
                    Dept.getDefaultInstance());
            }

            public Dept.Builder addListBuilder(
                int index) {
                return getListFieldBuilder().addBuilder(
                    index, Dept.getDefaultInstance());
            }

            /**
             * Forces field-builder mode and returns every nested builder as a live list.
             */
            public List<Dept.Builder>
            getListBuilderList() {
                return getListFieldBuilder().getBuilderList();
            }
            /**
             * Lazily moves the entries into a RepeatedFieldBuilderV3, passing along whether the
             * list is owned, the parent to notify, and the current clean state.
             */
            private RepeatedFieldBuilderV3<
                Dept, Dept.Builder, DeptOrBuilder>
            getListFieldBuilder() {
                if (listBuilder_ == null) {
                    listBuilder_ = new RepeatedFieldBuilderV3<
                        Dept, Dept.Builder, DeptOrBuilder>(
                        list_,
                        ((bitField0_ & 0x00000001) == 0x00000001),
                        getParentForChildren(),
                        isClean());
                    // Nulling list_ makes the field builder the only store, which is why every
                    // accessor branches on listBuilder_ being null.
                    list_ = null;
                }
                return listBuilder_;
            }
            /**
             * The unknown-field methods only narrow the return type for chaining; the work is done
             * in the superclass.
             */
            public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }
            public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared empty instance that newBuilder, toBuilder and the merge shortcuts compare against
         * by identity.
         */
        private static final DeptList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new DeptList();
        }

        public static DeptList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        /**
         * Parser whose parsePartialFrom just runs the stream constructor. The inherited parseFrom
         * methods add the required-field check on top. parser() and getParserForType() return the
         * same instance.
         */
        @Deprecated
        public static final Parser<DeptList>
            PARSER = new AbstractParser<DeptList>() {
            public DeptList parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
                return new DeptList(input, extensionRegistry);
            }
        };

        public static Parser<DeptList> parser() {
            return PARSER;
        }

        @Override
        public Parser<DeptList> getParserForType() {
            return PARSER;
        }

        public DeptList getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
    /**
     * Immutable department record with twenty scalar fields, tracked by one presence bit each in
     * bitField0_. The department number (field 1) and the id (field 17) are required for
     * isInitialized.
     */
    public  static final class Dept extends
        GeneratedMessageV3 implements
        DeptOrBuilder {
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial, which then copies each field and the presence bits across
         * directly.
         */
        private Dept(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Default values for every field. The presence bits stay at zero, so every has-method on
         * the default instance reports false.
         */
        private Dept() {
            departmentNumber_ = "";
            departmentName_ = "";
            displayName_ = "";
            mail_ = "";
            parentId_ = "";
            parentName_ = "";
            personIncharge_ = "";
            ostyle_ = "";
            isRoot_ = "";
            displayId_ = "";
            modifytimestamp_ = "";
            deptIdPath_ = "";
            departmentNameEn_ = "";
            displayNameEn_ = "";
            empCount_ = 0;
            hasSubs_ = 0;
            id_ = 0L;
            departmentPathName_ = "";
            departmentPathNameEn_ = "";
            multiLang_ = "";
        }

        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads fields from a stream in any order. A repeated tag overwrites the earlier value for
         * that field, and unknown tags are kept in unknownFields.
         */
        private Dept(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            this();
            // Rejects a null registry before any bytes are consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Declared for symmetry with the list constructor but never used, since this message
            // has no repeated fields.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2. The raw bytes are stored without
                        // UTF-8 decoding; the getters decode lazily.
                        case 10: {
                            ByteString bs = input.readBytes();
                            // Sets the presence bit directly on this message, since there is no
                            // builder during parsing.
                            bitField0_ |= 0x00000001;
                            departmentNumber_ = bs;
                            break;
                        }
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            departmentName_ = bs;
                            break;
                        }
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            displayName_ = bs;
                            break;
                        }
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            mail_ = bs;
                            break;
                        }
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            parentId_ = bs;
                            break;
                        }
                        case 50: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            parentName_ = bs;
                            break;
                        }
                        case 58: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000040;
                            personIncharge_ = bs;
                            break;
                        }
                        case 66: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000080;
                            ostyle_ = bs;
                            break;
                        }
                        case 74: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000100;
                            isRoot_ = bs;
                            break;
                        }
                        case 82: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000200;
                            displayId_ = bs;
                            break;
                        }
                        case 90: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000400;
                            modifytimestamp_ = bs;
                            break;
                        }
                        case 98: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000800;
                            deptIdPath_ = bs;
                            break;
                        }
                        case 106: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00001000;
                            departmentNameEn_ = bs;
                            break;
                        }
                        case 114: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00002000;
                            displayNameEn_ = bs;
                            break;
                        }
                        // Tag 120 is field 15 with wire type 0, a varint read as a signed 32-bit
                        // int.
                        case 120: {
                            bitField0_ |= 0x00004000;
                            empCount_ = input.readInt32();
                            break;
                        }
                        // Tag 128 is field 16 with wire type 0; from field 16 upward the tag
                        // varint takes two bytes.
                        case 128: {
                            bitField0_ |= 0x00008000;
                            hasSubs_ = input.readInt32();
                            break;
                        }
                        // Tag 136 is field 17, read as an unsigned 64-bit varint into a long.
                        case 136: {
                            bitField0_ |= 0x00010000;
                            id_ = input.readUInt64();
                            break;
                        }
                        // Tags 146, 154 and 162 are fields 18, 19 and 20 with wire type 2, stored
                        // as raw bytes like the other strings.
                        case 146: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00020000;
                            departmentPathName_ = bs;
                            break;
                        }
                        case 154: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00040000;
                            departmentPathNameEn_ = bs;
                            break;
                        }
                        case 162: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00080000;
                            multiLang_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
            } finally {
                // Runs even when parsing fails, so a partial message keeps the unknown fields read
                // so far.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PbOrganizationDept.internal_static_Dept_descriptor;
        }

        public FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PbOrganizationDept.internal_static_Dept_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                    Dept.class, Builder.class);
        }

        /**
         * One presence bit per field, in field-number order: 0x1 for field 1, doubling up to
         * 0x80000 for field 20. writeTo, getSerializedSize, equals and hashCode all skip unset
         * fields based on these bits.
         */
        private int bitField0_;
        public static final int DEPARTMENTNUMBER_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString. volatile ensures that when one thread swaps in
         * the other form, other threads see a fully published reference.
         */
        private volatile Object departmentNumber_;

        /**
         * Required field: isInitialized fails while this bit is clear.
         */
        public boolean hasDepartmentNumber() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * Decodes stored bytes into a String on first access and caches the String, so later calls
         * return it without decoding again.
         */
        public String getDepartmentNumber() {
            Object ref = departmentNumber_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                // Caches only valid UTF-8. For invalid bytes, each call decodes again with
                // replacement characters, and the original bytes stay in place for
                // getDepartmentNumberBytes and writeTo.
                if (bs.isValidUtf8()) {
                    departmentNumber_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a cached String to UTF-8 and caches the bytes in its place, so a later
         * getDepartmentNumber decodes them again.
         */
        public ByteString
        getDepartmentNumberBytes() {
            Object ref = departmentNumber_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                departmentNumber_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 2, presence bit 0x2, wire tag 18. It uses the same String/ByteString caching as
         * field 1 but is optional.
         */
        public static final int DEPARTMENTNAME_FIELD_NUMBER = 2;
        private volatile Object departmentName_;

        public boolean hasDepartmentName() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * Same lazy decoding: for example, a ByteString of three valid ASCII bytes is decoded once
         * and replaced by a three-character String.
         */
        public String getDepartmentName() {
            Object ref = departmentName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    departmentName_ = s;
                }
                return s;
            }
        }

        public ByteString
        getDepartmentNameBytes() {
            Object ref = departmentName_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                departmentName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 3, presence bit 0x4, wire tag 26, optional.
         */
        public static final int DISPLAYNAME_FIELD_NUMBER = 3;
        private volatile Object displayName_;

        public boolean hasDisplayName() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public String getDisplayName() {
            Object ref = displayName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    displayName_ = s;
                }
                return s;
            }
        }

        public ByteString
        getDisplayNameBytes() {
            Object ref = displayName_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                displayName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 4, presence bit 0x8, wire tag 34, optional.
         */
        public static final int MAIL_FIELD_NUMBER = 4;
        private volatile Object mail_;

        public boolean hasMail() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public String getMail() {
            Object ref = mail_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    mail_ = s;
                }
                return s;
            }
        }

        public ByteString
        getMailBytes() {
            Object ref = mail_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                mail_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 5, presence bit 0x10, wire tag 42, optional; stored as text, not as a number.
         */
        public static final int PARENTID_FIELD_NUMBER = 5;
        private volatile Object parentId_;

        public boolean hasParentId() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        public String getParentId() {
            Object ref = parentId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    parentId_ = s;
                }
                return s;
            }
        }

        public ByteString
        getParentIdBytes() {
            Object ref = parentId_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                parentId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 6, presence bit 0x20, wire tag 50, optional.
         */
        public static final int PARENTNAME_FIELD_NUMBER = 6;
        private volatile Object parentName_;

        public boolean hasParentName() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }
        public String getParentName() {
            Object ref = parentName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    parentName_ = s;
                }
                return s;
            }
        }

        public ByteString
        getParentNameBytes() {
            Object ref = parentName_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                parentName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 7, presence bit 0x40, wire tag 58, optional.
         */
        public static final int PERSONINCHARGE_FIELD_NUMBER = 7;
        private volatile Object personIncharge_;

        public boolean hasPersonIncharge() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        public String getPersonIncharge() {
            Object ref = personIncharge_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    personIncharge_ = s;
                }
                return s;
            }
        }

        public ByteString
        getPersonInchargeBytes() {
            Object ref = personIncharge_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                personIncharge_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 8, presence bit 0x80, wire tag 66, optional.
         */
        public static final int OSTYLE_FIELD_NUMBER = 8;
        private volatile Object ostyle_;

        public boolean hasOstyle() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        public String getOstyle() {
            Object ref = ostyle_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    ostyle_ = s;
                }
                return s;
            }
        }

        public ByteString
        getOstyleBytes() {
            Object ref = ostyle_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                ostyle_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 9, presence bit 0x100, wire tag 74. Although the name reads like a flag, it is a
         * string field handled exactly like the other text fields.
         */
        public static final int ISROOT_FIELD_NUMBER = 9;
        private volatile Object isRoot_;

        public boolean hasIsRoot() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        public String getIsRoot() {
            Object ref = isRoot_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    isRoot_ = s;
                }
                return s;
            }
        }

        public ByteString
        getIsRootBytes() {
            Object ref = isRoot_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                isRoot_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 10, presence bit 0x200, wire tag 82, optional text.
         */
        public static final int DISPLAYID_FIELD_NUMBER = 10;
        private volatile Object displayId_;

        public boolean hasDisplayId() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }
        public String getDisplayId() {
            Object ref = displayId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    displayId_ = s;
                }
                return s;
            }
        }

        public ByteString
        getDisplayIdBytes() {
            Object ref = displayId_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                displayId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 11, presence bit 0x400, wire tag 90, optional text; no date parsing is done here.
         */
        public static final int MODIFYTIMESTAMP_FIELD_NUMBER = 11;
        private volatile Object modifytimestamp_;

        public boolean hasModifytimestamp() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }
        public String getModifytimestamp() {
            Object ref = modifytimestamp_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    modifytimestamp_ = s;
                }
                return s;
            }
        }

        public ByteString
        getModifytimestampBytes() {
            Object ref = modifytimestamp_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                modifytimestamp_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 12, presence bit 0x800, wire tag 98, optional text.
         */
        public static final int DEPTIDPATH_FIELD_NUMBER = 12;
        private volatile Object deptIdPath_;

        public boolean hasDeptIdPath() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }
        public String getDeptIdPath() {
            Object ref = deptIdPath_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    deptIdPath_ = s;
                }
                return s;
            }
        }

        public ByteString
        getDeptIdPathBytes() {
            Object ref = deptIdPath_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                deptIdPath_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 13, presence bit 0x1000, wire tag 106, optional.
         */
        public static final int DEPARTMENTNAMEEN_FIELD_NUMBER = 13;
        private volatile Object departmentNameEn_;

        public boolean hasDepartmentNameEn() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }
        public String getDepartmentNameEn() {
            Object ref = departmentNameEn_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    departmentNameEn_ = s;
                }
                return s;
            }
        }

        public ByteString
        getDepartmentNameEnBytes() {
            Object ref = departmentNameEn_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                departmentNameEn_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 14, presence bit 0x2000, wire tag 114, the last field whose tag fits in one byte.
         */
        public static final int DISPLAYNAMEEN_FIELD_NUMBER = 14;
        private volatile Object displayNameEn_;

        public boolean hasDisplayNameEn() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }
        public String getDisplayNameEn() {
            Object ref = displayNameEn_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    displayNameEn_ = s;
                }
                return s;
            }
        }

        public ByteString
        getDisplayNameEnBytes() {
            Object ref = displayNameEn_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                displayNameEn_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 15, presence bit 0x4000, signed int32 with wire tag 120.
         */
        public static final int EMPCOUNT_FIELD_NUMBER = 15;
        private int empCount_;

        public boolean hasEmpCount() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }
        public int getEmpCount() {
            return empCount_;
        }

        /**
         * Field 16, presence bit 0x8000, an int32 despite the has-style name; its tag 128 takes
         * two bytes on the wire.
         */
        public static final int HASSUBS_FIELD_NUMBER = 16;
        private int hasSubs_;

        public boolean hasHasSubs() {
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }
        public int getHasSubs() {
            return hasSubs_;
        }

        /**
         * Field 17, presence bit 0x10000, required; written as uint64 but kept in a signed long.
         */
        public static final int ID_FIELD_NUMBER = 17;
        private long id_;

        public boolean hasId() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }
        public long getId() {
            return id_;
        }

        /**
         * Field 18, presence bit 0x20000, wire tag 146, optional text.
         */
        public static final int DEPARTMENTPATHNAME_FIELD_NUMBER = 18;
        private volatile Object departmentPathName_;

        public boolean hasDepartmentPathName() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }
        public String getDepartmentPathName() {
            Object ref = departmentPathName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    departmentPathName_ = s;
                }
                return s;
            }
        }

        public ByteString
        getDepartmentPathNameBytes() {
            Object ref = departmentPathName_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                departmentPathName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 19, presence bit 0x40000, wire tag 154, optional text.
         */
        public static final int DEPARTMENTPATHNAMEEN_FIELD_NUMBER = 19;
        private volatile Object departmentPathNameEn_;

        public boolean hasDepartmentPathNameEn() {
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }
        public String getDepartmentPathNameEn() {
            Object ref = departmentPathNameEn_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    departmentPathNameEn_ = s;
                }
                return s;
            }
        }

        public ByteString
        getDepartmentPathNameEnBytes() {
            Object ref = departmentPathNameEn_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                departmentPathNameEn_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 20, presence bit 0x80000, wire tag 162, optional text.
         */
        public static final int MULTILANG_FIELD_NUMBER = 20;
        private volatile Object multiLang_;

        public boolean hasMultiLang() {
            return ((bitField0_ & 0x00080000) == 0x00080000);
        }
        public String getMultiLang() {
            Object ref = multiLang_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                    (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    multiLang_ = s;
                }
                return s;
            }
        }

        public ByteString
        getMultiLangBytes() {
            Object ref = multiLang_;
            if (ref instanceof String) {
                ByteString b = 
                    ByteString.copyFromUtf8(
                        (String) ref);
                multiLang_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private byte memoizedIsInitialized = -1;
        /**
         * Cache byte: -1 not checked, 0 incomplete, 1 complete. Only the department number and the
         * id are required; every other field may be absent.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // A record that has an id but no department number caches 0 here, and Builder.build()
            // would throw for it.
            if (!hasDepartmentNumber()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes only the fields whose presence bit is set, in ascending field-number order, then
         * any unknown fields. Field order on the wire therefore does not depend on the order of
         * the setters.
         */
        public void writeTo(CodedOutputStream output)
            throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // writeString accepts the Object field, writing a ByteString as it is or encoding
                // a String to UTF-8, so no decoding is forced here.
                GeneratedMessageV3.writeString(output, 1, departmentNumber_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                GeneratedMessageV3.writeString(output, 2, departmentName_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                GeneratedMessageV3.writeString(output, 3, displayName_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                GeneratedMessageV3.writeString(output, 4, mail_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                GeneratedMessageV3.writeString(output, 5, parentId_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                GeneratedMessageV3.writeString(output, 6, parentName_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                GeneratedMessageV3.writeString(output, 7, personIncharge_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                GeneratedMessageV3.writeString(output, 8, ostyle_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                GeneratedMessageV3.writeString(output, 9, isRoot_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                GeneratedMessageV3.writeString(output, 10, displayId_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                GeneratedMessageV3.writeString(output, 11, modifytimestamp_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                GeneratedMessageV3.writeString(output, 12, deptIdPath_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                GeneratedMessageV3.writeString(output, 13, departmentNameEn_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                GeneratedMessageV3.writeString(output, 14, displayNameEn_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                // A negative int32 is written as a ten-byte varint on the wire, as protobuf
                // encoding requires.
                output.writeInt32(15, empCount_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeInt32(16, hasSubs_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                // Written as unsigned, so a negative long becomes a large unsigned value on the
                // wire and reads back as the same long.
                output.writeUInt64(17, id_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                GeneratedMessageV3.writeString(output, 18, departmentPathName_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                GeneratedMessageV3.writeString(output, 19, departmentPathNameEn_);
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                GeneratedMessageV3.writeString(output, 20, multiLang_);
            }
            // Unknown fields from parsing are appended after the known ones, so a round trip keeps
            // them.
            unknownFields.writeTo(output);
        }

        /**
         * The result is cached in memoizedSize, where -1 means not computed; this is sound because
         * the message cannot change.
         */
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Tag byte plus length varint plus payload; for example, a three-byte department
                // number costs 1 + 1 + 3 = 5 bytes.
                size += GeneratedMessageV3.computeStringSize(1, departmentNumber_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += GeneratedMessageV3.computeStringSize(2, departmentName_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += GeneratedMessageV3.computeStringSize(3, displayName_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += GeneratedMessageV3.computeStringSize(4, mail_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += GeneratedMessageV3.computeStringSize(5, parentId_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += GeneratedMessageV3.computeStringSize(6, parentName_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += GeneratedMessageV3.computeStringSize(7, personIncharge_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += GeneratedMessageV3.computeStringSize(8, ostyle_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += GeneratedMessageV3.computeStringSize(9, isRoot_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += GeneratedMessageV3.computeStringSize(10, displayId_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += GeneratedMessageV3.computeStringSize(11, modifytimestamp_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += GeneratedMessageV3.computeStringSize(12, deptIdPath_);
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += GeneratedMessageV3.computeStringSize(13, departmentNameEn_);
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += GeneratedMessageV3.computeStringSize(14, displayNameEn_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                // A varint of 15 or 0 costs 1 + 1 = 2 bytes, while -1 costs 1 + 10 = 11.
                size += CodedOutputStream
                    .computeInt32Size(15, empCount_);
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                size += CodedOutputStream
                    .computeInt32Size(16, hasSubs_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                // Tag 136 needs two bytes; for example, an id of 300 needs a two-byte varint,
                // giving 4 in total.
                size += CodedOutputStream
                    .computeUInt64Size(17, id_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                // Tags from field 16 up take two bytes, so a three-byte path name at field 18
                // costs 2 + 1 + 3 = 6.
                size += GeneratedMessageV3.computeStringSize(18, departmentPathName_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += GeneratedMessageV3.computeStringSize(19, departmentPathNameEn_);
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                size += GeneratedMessageV3.computeStringSize(20, multiLang_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Two records are equal when every field has the same presence and, where present, the
         * same value, and the unknown fields match. A field set to its default is not equal to an
         * unset one.
         */
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Dept)) {
                return super.equals(obj);
            }
            Dept other = (Dept) obj;

            boolean result = true;
            result = result && (hasDepartmentNumber() == other.hasDepartmentNumber());
            if (hasDepartmentNumber()) {
                // Compares decoded Strings, so the same text is equal whether either side
                // currently holds a String or a ByteString.
                result = result && getDepartmentNumber()
                    .equals(other.getDepartmentNumber());
            }
            result = result && (hasDepartmentName() == other.hasDepartmentName());
            if (hasDepartmentName()) {
                result = result && getDepartmentName()
                    .equals(other.getDepartmentName());
            }
            result = result && (hasDisplayName() == other.hasDisplayName());
            if (hasDisplayName()) {
                result = result && getDisplayName()
                    .equals(other.getDisplayName());
            }
            result = result && (hasMail() == other.hasMail());
            if (hasMail()) {
                result = result && getMail()
                    .equals(other.getMail());
            }
            result = result && (hasParentId() == other.hasParentId());
            if (hasParentId()) {
                result = result && getParentId()
                    .equals(other.getParentId());
            }
            result = result && (hasParentName() == other.hasParentName());
            if (hasParentName()) {
                result = result && getParentName()
                    .equals(other.getParentName());
            }
            result = result && (hasPersonIncharge() == other.hasPersonIncharge());
            if (hasPersonIncharge()) {
                result = result && getPersonIncharge()
                    .equals(other.getPersonIncharge());
            }
            result = result && (hasOstyle() == other.hasOstyle());
            if (hasOstyle()) {
                result = result && getOstyle()
                    .equals(other.getOstyle());
            }
            result = result && (hasIsRoot() == other.hasIsRoot());
            if (hasIsRoot()) {
                result = result && getIsRoot()
                    .equals(other.getIsRoot());
            }
            result = result && (hasDisplayId() == other.hasDisplayId());
            if (hasDisplayId()) {
                result = result && getDisplayId()
                    .equals(other.getDisplayId());
            }
            result = result && (hasModifytimestamp() == other.hasModifytimestamp());
            if (hasModifytimestamp()) {
                result = result && getModifytimestamp()
                    .equals(other.getModifytimestamp());
            }
            result = result && (hasDeptIdPath() == other.hasDeptIdPath());
            if (hasDeptIdPath()) {
                result = result && getDeptIdPath()
                    .equals(other.getDeptIdPath());
            }
            result = result && (hasDepartmentNameEn() == other.hasDepartmentNameEn());
            if (hasDepartmentNameEn()) {
                result = result && getDepartmentNameEn()
                    .equals(other.getDepartmentNameEn());
            }
            result = result && (hasDisplayNameEn() == other.hasDisplayNameEn());
            if (hasDisplayNameEn()) {
                result = result && getDisplayNameEn()
                    .equals(other.getDisplayNameEn());
            }
            result = result && (hasEmpCount() == other.hasEmpCount());
            if (hasEmpCount()) {
                result = result && (getEmpCount()
                    == other.getEmpCount());
            }
            result = result && (hasHasSubs() == other.hasHasSubs());
            if (hasHasSubs()) {
                result = result && (getHasSubs()
                    == other.getHasSubs());
            }
            result = result && (hasId() == other.hasId());
            if (hasId()) {
                // Compares the raw long bits, which matches unsigned equality.
                result = result && (getId()
                    == other.getId());
            }
            result = result && (hasDepartmentPathName() == other.hasDepartmentPathName());
            if (hasDepartmentPathName()) {
                result = result && getDepartmentPathName()
                    .equals(other.getDepartmentPathName());
            }
            result = result && (hasDepartmentPathNameEn() == other.hasDepartmentPathNameEn());
            if (hasDepartmentPathNameEn()) {
                result = result && getDepartmentPathNameEn()
                    .equals(other.getDepartmentPathNameEn());
            }
            result = result && (hasMultiLang() == other.hasMultiLang());
            if (hasMultiLang()) {
                result = result && getMultiLang()
                    .equals(other.getMultiLang());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @SuppressWarnings("unchecked")
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            // 19 * 41 = 779 plus the descriptor hash, which ties the result to this message type.
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasDepartmentNumber()) {
                hash = (37 * hash) + DEPARTMENTNUMBER_FIELD_NUMBER;
                hash = (53 * hash) + getDepartmentNumber().hashCode();
            }
            if (hasDepartmentName()) {
                hash = (37 * hash) + DEPARTMENTNAME_FIELD_NUMBER;
                hash = (53 * hash) + getDepartmentName().hashCode();
            }
            if (hasDisplayName()) {
                hash = (37 * hash) + DISPLAYNAME_FIELD_NUMBER;
                hash = (53 * hash) + getDisplayName().hashCode();
            }
            if (hasMail()) {
                hash = (37 * hash) + MAIL_FIELD_NUMBER;
                hash = (53 * hash) + getMail().hashCode();
            }
            if (hasParentId()) {
                hash = (37 * hash) + PARENTID_FIELD_NUMBER;
                hash = (53 * hash) + getParentId().hashCode();
            }
            if (hasParentName()) {
                hash = (37 * hash) + PARENTNAME_FIELD_NUMBER;
                hash = (53 * hash) + getParentName().hashCode();
            }
            if (hasPersonIncharge()) {
                hash = (37 * hash) + PERSONINCHARGE_FIELD_NUMBER;
                hash = (53 * hash) + getPersonIncharge().hashCode();
            }
            if (hasOstyle()) {
                hash = (37 * hash) + OSTYLE_FIELD_NUMBER;
                hash = (53 * hash) + getOstyle().hashCode();
            }
            if (hasIsRoot()) {
                hash = (37 * hash) + ISROOT_FIELD_NUMBER;
                hash = (53 * hash) + getIsRoot().hashCode();
            }
            if (hasDisplayId()) {
                hash = (37 * hash) + DISPLAYID_FIELD_NUMBER;
                hash = (53 * hash) + getDisplayId().hashCode();
            }
            if (hasModifytimestamp()) {
                hash = (37 * hash) + MODIFYTIMESTAMP_FIELD_NUMBER;
                hash = (53 * hash) + getModifytimestamp().hashCode();
            }
            if (hasDeptIdPath()) {
                hash = (37 * hash) + DEPTIDPATH_FIELD_NUMBER;
                hash = (53 * hash) + getDeptIdPath().hashCode();
            }
            if (hasDepartmentNameEn()) {
                hash = (37 * hash) + DEPARTMENTNAMEEN_FIELD_NUMBER;
                hash = (53 * hash) + getDepartmentNameEn().hashCode();
            }
            if (hasDisplayNameEn()) {
                hash = (37 * hash) + DISPLAYNAMEEN_FIELD_NUMBER;
                hash = (53 * hash) + getDisplayNameEn().hashCode();
            }
            if (hasEmpCount()) {
                hash = (37 * hash) + EMPCOUNT_FIELD_NUMBER;
                // An int field adds its value directly; for example, empCount 5 gives hash = 53 *
                // (37 * h + 15) + 5.
                hash = (53 * hash) + getEmpCount();
            }
            if (hasHasSubs()) {
                hash = (37 * hash) + HASSUBS_FIELD_NUMBER;
                hash = (53 * hash) + getHasSubs();
            }
            if (hasId()) {
                hash = (37 * hash) + ID_FIELD_NUMBER;
                // Internal.hashLong folds the 64-bit id into an int.
                hash = (53 * hash) + Internal.hashLong(
                    getId());
            }
            if (hasDepartmentPathName()) {
                hash = (37 * hash) + DEPARTMENTPATHNAME_FIELD_NUMBER;
                hash = (53 * hash) + getDepartmentPathName().hashCode();
            }
            if (hasDepartmentPathNameEn()) {
                hash = (37 * hash) + DEPARTMENTPATHNAMEEN_FIELD_NUMBER;
                hash = (53 * hash) + getDepartmentPathNameEn().hashCode();
            }
            if (hasMultiLang()) {
                hash = (37 * hash) + MULTILANG_FIELD_NUMBER;
                hash = (53 * hash) + getMultiLang().hashCode();
            }
            // A result of 0 leaves the cache looking unset, so that hash would be computed again
            // on each call.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Byte-based overloads go through PARSER.parseFrom and reject a record that lacks its
         * department number or id.
         */
        public static Dept parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Dept parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Dept parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Dept parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Dept parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Dept parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Dept parseFrom(InputStream input)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
        }

        public static Dept parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then that many bytes, so several records can be read in
         * sequence from one stream.
         */
        public static Dept parseDelimitedFrom(InputStream input)
            throws IOException {
            return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
        }

        public static Dept parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Dept parseFrom(
            CodedInputStream input)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
        }

        public static Dept parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder() {
            // Builders start from the default record, with all presence bits clear.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(
            Dept prototype) {
            return DEFAULT_INSTANCE.toBuilder()
                .mergeFrom(prototype);
        }
        public Builder toBuilder() {
            // Avoids a pointless merge when the default instance is asked for a builder.
            return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
        }

        public Builder newBuilderForType(
            BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Mutable assembler for a department record, with one presence bit per field in the same
         * layout as the message, so buildPartial can copy the bits one for one.
         */
        public static  final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            DeptOrBuilder {
            private int bitField0_;

            public static final Descriptors.Descriptor
            getDescriptor() {
                return PbOrganizationDept.internal_static_Dept_descriptor;
            }

            public FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PbOrganizationDept.internal_static_Dept_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                        Dept.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * Has no effect, since this message has no nested message fields that would need field
             * builders.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets each field to its default and clears its presence bit, after the superclass
             * clears unknown fields.
             */
            public Builder clear() {
                super.clear();
                departmentNumber_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                departmentName_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                displayName_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                mail_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                parentId_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                parentName_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                personIncharge_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                ostyle_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                isRoot_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                displayId_ = "";
                bitField0_ = (bitField0_ & ~0x00000200);
                modifytimestamp_ = "";
                bitField0_ = (bitField0_ & ~0x00000400);
                deptIdPath_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                departmentNameEn_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                displayNameEn_ = "";
                bitField0_ = (bitField0_ & ~0x00002000);
                empCount_ = 0;
                bitField0_ = (bitField0_ & ~0x00004000);
                hasSubs_ = 0;
                bitField0_ = (bitField0_ & ~0x00008000);
                id_ = 0L;
                bitField0_ = (bitField0_ & ~0x00010000);
                departmentPathName_ = "";
                bitField0_ = (bitField0_ & ~0x00020000);
                departmentPathNameEn_ = "";
                bitField0_ = (bitField0_ & ~0x00040000);
                multiLang_ = "";
                bitField0_ = (bitField0_ & ~0x00080000);
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return PbOrganizationDept.internal_static_Dept_descriptor;
            }

            public Dept getDefaultInstanceForType() {
                return Dept.getDefaultInstance();
            }

            /**
             * Throws an uninitialized-message exception when the department number or the id is
             * missing; buildPartial does not check.
             */
            public Dept build() {
                Dept result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                        result);
                }
                return result;
            }

            /**
             * Copies every value into a new record, whatever its bit says, and rebuilds the
             * presence bits one at a time from this builder's bits.
             */
            public Dept buildPartial() {
                Dept result = new Dept(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Copies the stored reference, String or ByteString, without converting it; both
                // forms are immutable, so sharing is sound.
                result.departmentNumber_ = departmentNumber_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.departmentName_ = departmentName_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.displayName_ = displayName_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.mail_ = mail_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.parentId_ = parentId_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.parentName_ = parentName_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.personIncharge_ = personIncharge_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.ostyle_ = ostyle_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.isRoot_ = isRoot_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.displayId_ = displayId_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.modifytimestamp_ = modifytimestamp_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.deptIdPath_ = deptIdPath_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.departmentNameEn_ = departmentNameEn_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.displayNameEn_ = displayNameEn_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.empCount_ = empCount_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00008000;
                }
                result.hasSubs_ = hasSubs_;
                if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
                    to_bitField0_ |= 0x00010000;
                }
                result.id_ = id_;
                if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
                    to_bitField0_ |= 0x00020000;
                }
                result.departmentPathName_ = departmentPathName_;
                if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
                    to_bitField0_ |= 0x00040000;
                }
                result.departmentPathNameEn_ = departmentPathNameEn_;
                if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
                    to_bitField0_ |= 0x00080000;
                }
                result.multiLang_ = multiLang_;
                // Without this line the new record would report every field as absent and would
                // serialize nothing.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }
            public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
                return (Builder) super.setField(field, value);
            }
            public Builder clearField(
                Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }
            public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }
            public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }
            public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }
            /**
             * Uses the typed merge for another department record and otherwise the generic
             * reflective merge in the superclass.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof Dept) {
                    return mergeFrom((Dept)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Overwrites each field that is present in the other record and leaves this builder's
             * other fields alone; unknown fields are merged. Merging the default instance returns
             * at once.
             */
            public Builder mergeFrom(Dept other) {
                if (other == Dept.getDefaultInstance()) {
                    return this;
                }
                if (other.hasDepartmentNumber()) {
                    bitField0_ |= 0x00000001;
                    // Takes the other record's stored object as it is, so bytes that have not been
                    // decoded are not forced through UTF-8 here.
                    departmentNumber_ = other.departmentNumber_;
                    onChanged();
                }
                if (other.hasDepartmentName()) {
                    bitField0_ |= 0x00000002;
                    departmentName_ = other.departmentName_;
                    onChanged();
                }
                if (other.hasDisplayName()) {
                    bitField0_ |= 0x00000004;
                    displayName_ = other.displayName_;
                    onChanged();
                }
                if (other.hasMail()) {
                    bitField0_ |= 0x00000008;
                    mail_ = other.mail_;
                    onChanged();
                }
                if (other.hasParentId()) {
                    bitField0_ |= 0x00000010;
                    parentId_ = other.parentId_;
                    onChanged();
                }
                if (other.hasParentName()) {
                    bitField0_ |= 0x00000020;
                    parentName_ = other.parentName_;
                    onChanged();
                }
                if (other.hasPersonIncharge()) {
                    bitField0_ |= 0x00000040;
                    personIncharge_ = other.personIncharge_;
                    onChanged();
                }
                if (other.hasOstyle()) {
                    bitField0_ |= 0x00000080;
                    ostyle_ = other.ostyle_;
                    onChanged();
                }
                if (other.hasIsRoot()) {
                    bitField0_ |= 0x00000100;
                    isRoot_ = other.isRoot_;
                    onChanged();
                }
                if (other.hasDisplayId()) {
                    bitField0_ |= 0x00000200;
                    displayId_ = other.displayId_;
                    onChanged();
                }
                if (other.hasModifytimestamp()) {
                    bitField0_ |= 0x00000400;
                    modifytimestamp_ = other.modifytimestamp_;
                    onChanged();
                }
                if (other.hasDeptIdPath()) {
                    bitField0_ |= 0x00000800;
                    deptIdPath_ = other.deptIdPath_;
                    onChanged();
                }
                if (other.hasDepartmentNameEn()) {
                    bitField0_ |= 0x00001000;
                    departmentNameEn_ = other.departmentNameEn_;
                    onChanged();
                }
                if (other.hasDisplayNameEn()) {
                    bitField0_ |= 0x00002000;
                    displayNameEn_ = other.displayNameEn_;
                    onChanged();
                }
                if (other.hasEmpCount()) {
                    // Numeric fields go through their setters, which set the bit and signal the
                    // change just as the inline string branches do.
                    setEmpCount(other.getEmpCount());
                }
                if (other.hasHasSubs()) {
                    setHasSubs(other.getHasSubs());
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasDepartmentPathName()) {
                    bitField0_ |= 0x00020000;
                    departmentPathName_ = other.departmentPathName_;
                    onChanged();
                }
                if (other.hasDepartmentPathNameEn()) {
                    bitField0_ |= 0x00040000;
                    departmentPathNameEn_ = other.departmentPathNameEn_;
                    onChanged();
                }
                if (other.hasMultiLang()) {
                    bitField0_ |= 0x00080000;
                    multiLang_ = other.multiLang_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                // Signals a change even when the other record contributed only unknown fields.
                onChanged();
                return this;
            }

            /**
             * Checks the two required presence bits on every call, with no caching, because the
             * builder can still change.
             */
            public final boolean isInitialized() {
                if (!hasDepartmentNumber()) {
                    return false;
                }
                if (!hasId()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses a partial record and merges it. On failure, the fields read before the error
             * are still merged before the exception propagates.
             */
            public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
                Dept parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Dept) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder copy of field 1, either a String from setDepartmentNumber or a ByteString
             * from parsing, merging or setDepartmentNumberBytes.
             */
            private Object departmentNumber_ = "";

            public boolean hasDepartmentNumber() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            /**
             * Decodes and caches in the same way as the message getter; invalid UTF-8 is decoded
             * again on each call and left as bytes.
             */
            public String getDepartmentNumber() {
                Object ref = departmentNumber_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        departmentNumber_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getDepartmentNumberBytes() {
                Object ref = departmentNumber_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    departmentNumber_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Rejects null before touching any state, so a failed call leaves the presence bit and
             * value as they were.
             */
            public Builder setDepartmentNumber(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                departmentNumber_ = value;
                onChanged();
                return this;
            }

            /**
             * Clears the bit and restores the default instance's value, so build() fails again
             * until a new department number is set.
             */
            public Builder clearDepartmentNumber() {
                bitField0_ = (bitField0_ & ~0x00000001);
                departmentNumber_ = getDefaultInstance().getDepartmentNumber();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes as given, with no UTF-8 check. The String getter decodes them later
             * and caches only valid text.
             */
            public Builder setDepartmentNumberBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                departmentNumber_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder copy of field 2; its has, get, set, clear and byte methods follow field 1
             * but use bit 0x2.
             */
            private Object departmentName_ = "";

            public boolean hasDepartmentName() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }
            public String getDepartmentName() {
                Object ref = departmentName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        departmentName_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getDepartmentNameBytes() {
                Object ref = departmentName_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    departmentName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setDepartmentName(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                departmentName_ = value;
                onChanged();
                return this;
            }

            public Builder clearDepartmentName() {
                bitField0_ = (bitField0_ & ~0x00000002);
                departmentName_ = getDefaultInstance().getDepartmentName();
                onChanged();
                return this;
            }

            public Builder setDepartmentNameBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                departmentName_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 3 in the builder, bit 0x4.
             */
            private Object displayName_ = "";

            public boolean hasDisplayName() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }
            public String getDisplayName() {
                Object ref = displayName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        displayName_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getDisplayNameBytes() {
                Object ref = displayName_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    displayName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setDisplayName(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                displayName_ = value;
                onChanged();
                return this;
            }

            public Builder clearDisplayName() {
                bitField0_ = (bitField0_ & ~0x00000004);
                displayName_ = getDefaultInstance().getDisplayName();
                onChanged();
                return this;
            }

            public Builder setDisplayNameBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                displayName_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 4 in the builder, bit 0x8.
             */
            private Object mail_ = "";

            public boolean hasMail() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }
            public String getMail() {
                Object ref = mail_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        mail_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getMailBytes() {
                Object ref = mail_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    mail_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setMail(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                mail_ = value;
                onChanged();
                return this;
            }

            public Builder clearMail() {
                bitField0_ = (bitField0_ & ~0x00000008);
                mail_ = getDefaultInstance().getMail();
                onChanged();
                return this;
            }

            public Builder setMailBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                mail_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 5 in the builder, bit 0x10.
             */
            private Object parentId_ = "";

            public boolean hasParentId() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }
            public String getParentId() {
                Object ref = parentId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        parentId_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getParentIdBytes() {
                Object ref = parentId_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    parentId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setParentId(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                parentId_ = value;
                onChanged();
                return this;
            }

            public Builder clearParentId() {
                bitField0_ = (bitField0_ & ~0x00000010);
                parentId_ = getDefaultInstance().getParentId();
                onChanged();
                return this;
            }

            public Builder setParentIdBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                parentId_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 6 in the builder, bit 0x20.
             */
            private Object parentName_ = "";

            public boolean hasParentName() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }
            public String getParentName() {
                Object ref = parentName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        parentName_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getParentNameBytes() {
                Object ref = parentName_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    parentName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setParentName(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                parentName_ = value;
                onChanged();
                return this;
            }

            public Builder clearParentName() {
                bitField0_ = (bitField0_ & ~0x00000020);
                parentName_ = getDefaultInstance().getParentName();
                onChanged();
                return this;
            }

            public Builder setParentNameBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                parentName_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 7 in the builder, bit 0x40.
             */
            private Object personIncharge_ = "";

            public boolean hasPersonIncharge() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }
            public String getPersonIncharge() {
                Object ref = personIncharge_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        personIncharge_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getPersonInchargeBytes() {
                Object ref = personIncharge_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    personIncharge_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setPersonIncharge(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                personIncharge_ = value;
                onChanged();
                return this;
            }

            public Builder clearPersonIncharge() {
                bitField0_ = (bitField0_ & ~0x00000040);
                personIncharge_ = getDefaultInstance().getPersonIncharge();
                onChanged();
                return this;
            }

            public Builder setPersonInchargeBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                personIncharge_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 8 in the builder, bit 0x80.
             */
            private Object ostyle_ = "";

            public boolean hasOstyle() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }
            public String getOstyle() {
                Object ref = ostyle_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        ostyle_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getOstyleBytes() {
                Object ref = ostyle_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    ostyle_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setOstyle(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                ostyle_ = value;
                onChanged();
                return this;
            }

            public Builder clearOstyle() {
                bitField0_ = (bitField0_ & ~0x00000080);
                ostyle_ = getDefaultInstance().getOstyle();
                onChanged();
                return this;
            }

            public Builder setOstyleBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                ostyle_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 9 in the builder, bit 0x100; any string is accepted, not just particular
             * values.
             */
            private Object isRoot_ = "";

            public boolean hasIsRoot() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }
            public String getIsRoot() {
                Object ref = isRoot_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        isRoot_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getIsRootBytes() {
                Object ref = isRoot_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    isRoot_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setIsRoot(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                isRoot_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsRoot() {
                bitField0_ = (bitField0_ & ~0x00000100);
                isRoot_ = getDefaultInstance().getIsRoot();
                onChanged();
                return this;
            }

            public Builder setIsRootBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                isRoot_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 10 in the builder, bit 0x200.
             */
            private Object displayId_ = "";

            public boolean hasDisplayId() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }
            public String getDisplayId() {
                Object ref = displayId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        displayId_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getDisplayIdBytes() {
                Object ref = displayId_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    displayId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setDisplayId(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                displayId_ = value;
                onChanged();
                return this;
            }

            public Builder clearDisplayId() {
                bitField0_ = (bitField0_ & ~0x00000200);
                displayId_ = getDefaultInstance().getDisplayId();
                onChanged();
                return this;
            }

            public Builder setDisplayIdBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000200;
                displayId_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 11 in the builder, bit 0x400; the text is stored without format checks.
             */
            private Object modifytimestamp_ = "";

            public boolean hasModifytimestamp() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }
            public String getModifytimestamp() {
                Object ref = modifytimestamp_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        modifytimestamp_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getModifytimestampBytes() {
                Object ref = modifytimestamp_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    modifytimestamp_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setModifytimestamp(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                modifytimestamp_ = value;
                onChanged();
                return this;
            }

            public Builder clearModifytimestamp() {
                bitField0_ = (bitField0_ & ~0x00000400);
                modifytimestamp_ = getDefaultInstance().getModifytimestamp();
                onChanged();
                return this;
            }

            public Builder setModifytimestampBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000400;
                modifytimestamp_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 12 in the builder, bit 0x800.
             */
            private Object deptIdPath_ = "";

            public boolean hasDeptIdPath() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }
            public String getDeptIdPath() {
                Object ref = deptIdPath_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        deptIdPath_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getDeptIdPathBytes() {
                Object ref = deptIdPath_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    deptIdPath_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setDeptIdPath(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                deptIdPath_ = value;
                onChanged();
                return this;
            }

            public Builder clearDeptIdPath() {
                bitField0_ = (bitField0_ & ~0x00000800);
                deptIdPath_ = getDefaultInstance().getDeptIdPath();
                onChanged();
                return this;
            }

            public Builder setDeptIdPathBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                deptIdPath_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 13 in the builder, bit 0x1000.
             */
            private Object departmentNameEn_ = "";

            public boolean hasDepartmentNameEn() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }
            public String getDepartmentNameEn() {
                Object ref = departmentNameEn_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        departmentNameEn_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getDepartmentNameEnBytes() {
                Object ref = departmentNameEn_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    departmentNameEn_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setDepartmentNameEn(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                departmentNameEn_ = value;
                onChanged();
                return this;
            }

            public Builder clearDepartmentNameEn() {
                bitField0_ = (bitField0_ & ~0x00001000);
                departmentNameEn_ = getDefaultInstance().getDepartmentNameEn();
                onChanged();
                return this;
            }

            public Builder setDepartmentNameEnBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                departmentNameEn_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 14 in the builder, bit 0x2000.
             */
            private Object displayNameEn_ = "";

            public boolean hasDisplayNameEn() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }
            public String getDisplayNameEn() {
                Object ref = displayNameEn_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        displayNameEn_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getDisplayNameEnBytes() {
                Object ref = displayNameEn_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    displayNameEn_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setDisplayNameEn(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                displayNameEn_ = value;
                onChanged();
                return this;
            }

            public Builder clearDisplayNameEn() {
                bitField0_ = (bitField0_ & ~0x00002000);
                displayNameEn_ = getDefaultInstance().getDisplayNameEn();
                onChanged();
                return this;
            }

            public Builder setDisplayNameEnBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                displayNameEn_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 15 in the builder, bit 0x4000; no range check, so negative counts are accepted
             * and encoded as ten-byte varints.
             */
            private int empCount_ ;

            public boolean hasEmpCount() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }
            public int getEmpCount() {
                return empCount_;
            }

            /**
             * Setting any value, including 0, marks the field present, so it is then written and
             * compared.
             */
            public Builder setEmpCount(int value) {
                bitField0_ |= 0x00004000;
                empCount_ = value;
                onChanged();
                return this;
            }

            public Builder clearEmpCount() {
                bitField0_ = (bitField0_ & ~0x00004000);
                empCount_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 16 in the builder, bit 0x8000, stored as an int.
             */
            private int hasSubs_ ;

            public boolean hasHasSubs() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }
            public int getHasSubs() {
                return hasSubs_;
            }

            public Builder setHasSubs(int value) {
                bitField0_ |= 0x00008000;
                hasSubs_ = value;
                onChanged();
                return this;
            }

            public Builder clearHasSubs() {
                bitField0_ = (bitField0_ & ~0x00008000);
                hasSubs_ = 0;
                onChanged();
                return this;
            }

            /**
             * Field 17 in the builder, bit 0x10000; one of the two fields build() requires.
             */
            private long id_ ;

            public boolean hasId() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }
            public long getId() {
                return id_;
            }

            /**
             * Accepts any long; a negative value goes onto the wire as a large unsigned number and
             * reads back as the same long.
             */
            public Builder setId(long value) {
                bitField0_ |= 0x00010000;
                id_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing the id makes build() fail again until it is set.
             */
            public Builder clearId() {
                bitField0_ = (bitField0_ & ~0x00010000);
                id_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Field 18 in the builder, bit 0x20000.
             */
            private Object departmentPathName_ = "";

            public boolean hasDepartmentPathName() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }
            public String getDepartmentPathName() {
                Object ref = departmentPathName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        departmentPathName_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getDepartmentPathNameBytes() {
                Object ref = departmentPathName_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    departmentPathName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setDepartmentPathName(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00020000;
                departmentPathName_ = value;
                onChanged();
                return this;
            }

            public Builder clearDepartmentPathName() {
                bitField0_ = (bitField0_ & ~0x00020000);
                departmentPathName_ = getDefaultInstance().getDepartmentPathName();
                onChanged();
                return this;
            }

            public Builder setDepartmentPathNameBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00020000;
                departmentPathName_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 19 in the builder, bit 0x40000.
             */
            private Object departmentPathNameEn_ = "";

            public boolean hasDepartmentPathNameEn() {
                return ((bitField0_ & 0x00040000) == 0x00040000);
            }
            public String getDepartmentPathNameEn() {
                Object ref = departmentPathNameEn_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        departmentPathNameEn_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getDepartmentPathNameEnBytes() {
                Object ref = departmentPathNameEn_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    departmentPathNameEn_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setDepartmentPathNameEn(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00040000;
                departmentPathNameEn_ = value;
                onChanged();
                return this;
            }

            public Builder clearDepartmentPathNameEn() {
                bitField0_ = (bitField0_ & ~0x00040000);
                departmentPathNameEn_ = getDefaultInstance().getDepartmentPathNameEn();
                onChanged();
                return this;
            }

            public Builder setDepartmentPathNameEnBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00040000;
                departmentPathNameEn_ = value;
                onChanged();
                return this;
            }

            /**
             * Field 20 in the builder, bit 0x80000, the highest bit in use.
             */
            private Object multiLang_ = "";

            public boolean hasMultiLang() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }
            public String getMultiLang() {
                Object ref = multiLang_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                        (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        multiLang_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString
            getMultiLangBytes() {
                Object ref = multiLang_;
                if (ref instanceof String) {
                    ByteString b = 
                        ByteString.copyFromUtf8(
                            (String) ref);
                    multiLang_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setMultiLang(
                String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00080000;
                multiLang_ = value;
                onChanged();
                return this;
            }

            public Builder clearMultiLang() {
                bitField0_ = (bitField0_ & ~0x00080000);
                multiLang_ = getDefaultInstance().getMultiLang();
                onChanged();
                return this;
            }

            public Builder setMultiLangBytes(
                ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00080000;
                multiLang_ = value;
                onChanged();
                return this;
            }
            public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }
            public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared empty record that merges and toBuilder compare against by identity; it has no
         * presence bits set, so isInitialized is false for it.
         */
        private static final Dept DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Dept();
        }

        public static Dept getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        /**
         * Parser whose parsePartialFrom runs the stream constructor without the required-field
         * check. The inherited parseFrom adds that check.
         */
        @Deprecated
        public static final Parser<Dept>
            PARSER = new AbstractParser<Dept>() {
            public Dept parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
                return new Dept(input, extensionRegistry);
            }
        };

        /**
         * Returns the same instance as PARSER, so typed callers can get the parser without
         * referring to the field directly.
         */
        public static Parser<Dept> parser() {
            return PARSER;
        }

        @Override
        public Parser<Dept> getParserForType() {
            return PARSER;
        }

        /**
         * Lets code holding any record reach the empty instance for this type, for example to
         * build a new record through newBuilderForType.
         */
        public Dept getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
}
