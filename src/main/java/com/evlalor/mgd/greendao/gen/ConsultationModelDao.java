/*
 * Maps ConsultationModel objects to rows of a 42-column SQLite table for greenDAO's AbstractDao:
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity's
 * fields into statement parameters, and readKey and the two readEntity methods turn cursor rows
 * back into keys and objects. Everything rests on one shared order: a field's Property ordinal,
 * its column position in createTable, its cursor offset and its bind index minus one are the same
 * number. The auto-increment _id column backs formid, and updateKeyAfterInsert copies each new row
 * id back onto the inserted entity.
 */
package com.evlalor.mgd.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evlalor.mgd.model.im.ConsultationModel;

/**
 * DAO for table "CONSULTATION_MODEL".
 * Written in the form greenDAO 3.2.2's generator gives (the build does not run the greenDAO plugin):
 * keep it in step with the fields of ConsultationModel.
 */
public class ConsultationModelDao extends AbstractDao<ConsultationModel, Long> {

    /**
     * The same name is written out literally in createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "CONSULTATION_MODEL";

    /**
     * Properties of entity ConsultationModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, mapped to column _id; as a Long it can be null,
         * which is how an entity that has not been inserted yet is recognised.
         */
        public final static Property Formid = new Property(0, Long.class, "formid", true, "_id");
        /**
         * Primitive int, so its column is INTEGER NOT NULL and bindValues always binds it, at
         * index 2.
         */
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property InquiryRecId = new Property(2, String.class, "inquiryRecId", false, "INQUIRY_REC_ID");
        public final static Property MsgId = new Property(3, String.class, "msgId", false, "MSG_ID");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property GroupId = new Property(5, String.class, "groupId", false, "GROUP_ID");
        public final static Property StaffId = new Property(6, String.class, "staffId", false, "STAFF_ID");
        /**
         * Type and SendStatus, ordinals 7 and 8, are primitive ints bound unconditionally at
         * indexes 8 and 9.
         */
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property SendStatus = new Property(8, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property MsgTime = new Property(9, String.class, "msgTime", false, "MSG_TIME");
        /**
         * A primitive long: stored as INTEGER NOT NULL, bound at index 11 and read back with
         * getLong, so the full 64-bit value survives.
         */
        public final static Property Timestamp = new Property(10, long.class, "timestamp", false, "TIMESTAMP");
        /**
         * SQLite has no boolean type: isRead is stored as INTEGER 1 or 0 and read back as true for
         * any non-zero value.
         */
        public final static Property IsRead = new Property(11, boolean.class, "isRead", false, "IS_READ");
        public final static Property AuthorId = new Property(12, String.class, "authorId", false, "AUTHOR_ID");
        public final static Property Classify = new Property(13, String.class, "classify", false, "CLASSIFY");
        public final static Property UpdateTime = new Property(14, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AppCode = new Property(15, String.class, "appCode", false, "APP_CODE");
        /**
         * Stored as TEXT because the field is a String, so sorting on this column orders text:
         * '10' comes before '9'.
         */
        public final static Property SortNo = new Property(16, String.class, "sortNo", false, "SORT_NO");
        public final static Property CreateBy = new Property(17, String.class, "createBy", false, "CREATE_BY");
        public final static Property VisitNo = new Property(18, String.class, "visitNo", false, "VISIT_NO");
        /**
         * Same boolean encoding as isRead, at ordinal 19 and bind index 20.
         */
        public final static Property IsSelf = new Property(19, boolean.class, "isSelf", false, "IS_SELF");
        public final static Property InquiryCfgId = new Property(20, String.class, "inquiryCfgId", false, "INQUIRY_CFG_ID");
        public final static Property OrgCode = new Property(21, String.class, "orgCode", false, "ORG_CODE");
        public final static Property DeptId = new Property(22, String.class, "deptId", false, "DEPT_ID");
        public final static Property OrderId = new Property(23, String.class, "orderId", false, "ORDER_ID");
        public final static Property EnabledFlag = new Property(24, String.class, "enabledFlag", false, "ENABLED_FLAG");
        /**
         * Stored as TEXT although the name suggests a count; this DAO does no numeric conversion
         * in either direction.
         */
        public final static Property ImCount = new Property(25, String.class, "imCount", false, "IM_COUNT");
        public final static Property UpdateBy = new Property(26, String.class, "updateBy", false, "UPDATE_BY");
        public final static Property StartTime = new Property(27, String.class, "startTime", false, "START_TIME");
        public final static Property LimitStartTime = new Property(28, String.class, "limitStartTime", false, "LIMIT_START_TIME");
        public final static Property IllState = new Property(29, String.class, "illState", false, "ILL_STATE");
        public final static Property UserId = new Property(30, String.class, "userId", false, "USER_ID");
        public final static Property ProdCode = new Property(31, String.class, "prodCode", false, "PROD_CODE");
        public final static Property CreateTime = new Property(32, String.class, "createTime", false, "CREATE_TIME");
        public final static Property IllData = new Property(33, String.class, "illData", false, "ILL_DATA");
        public final static Property LimitImCount = new Property(34, String.class, "limitImCount", false, "LIMIT_IM_COUNT");
        public final static Property ItemName = new Property(35, String.class, "itemName", false, "ITEM_NAME");
        public final static Property VisitRecModel = new Property(36, String.class, "visitRecModel", false, "VISIT_REC_MODEL");
        public final static Property PatientId = new Property(37, String.class, "patientId", false, "PATIENT_ID");
        public final static Property PatientName = new Property(38, String.class, "patientName", false, "PATIENT_NAME");
        /**
         * Last primitive int field: NOT NULL column 39, always bound at index 40, read with
         * getInt.
         */
        public final static Property PatientGender = new Property(39, int.class, "patientGender", false, "PATIENT_GENDER");
        public final static Property PatientAge = new Property(40, String.class, "patientAge", false, "PATIENT_AGE");
        /**
         * Highest ordinal, 41, which means cursor offset + 41 and bind index 42; a new field would
         * take ordinal 42 and must be appended at that same position in createTable, both
         * bindValues overloads and both readEntity methods.
         */
        public final static Property PatientBirthday = new Property(41, String.class, "patientBirthday", false, "PATIENT_BIRTHDAY");
    }


    /**
     * AbstractDao takes the table metadata from config; daoSession is passed on to the superclass
     * unchanged.
     */
    public ConsultationModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions readEntity reads by offset, so it must follow
        // Property ordinals 0 to 41 exactly; the seven primitive fields get NOT NULL, and every
        // String column stays nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"CONSULTATION_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: formid
                "\"STATUS\" INTEGER NOT NULL," + // 1: status
                "\"INQUIRY_REC_ID\" TEXT," + // 2: inquiryRecId
                "\"MSG_ID\" TEXT," + // 3: msgId
                "\"CONTENT\" TEXT," + // 4: content
                "\"GROUP_ID\" TEXT," + // 5: groupId
                "\"STAFF_ID\" TEXT," + // 6: staffId
                "\"TYPE\" INTEGER NOT NULL," + // 7: type
                "\"SEND_STATUS\" INTEGER NOT NULL," + // 8: sendStatus
                "\"MSG_TIME\" TEXT," + // 9: msgTime
                "\"TIMESTAMP\" INTEGER NOT NULL," + // 10: timestamp
                "\"IS_READ\" INTEGER NOT NULL," + // 11: isRead
                "\"AUTHOR_ID\" TEXT," + // 12: authorId
                "\"CLASSIFY\" TEXT," + // 13: classify
                "\"UPDATE_TIME\" TEXT," + // 14: updateTime
                "\"APP_CODE\" TEXT," + // 15: appCode
                "\"SORT_NO\" TEXT," + // 16: sortNo
                "\"CREATE_BY\" TEXT," + // 17: createBy
                "\"VISIT_NO\" TEXT," + // 18: visitNo
                "\"IS_SELF\" INTEGER NOT NULL," + // 19: isSelf
                "\"INQUIRY_CFG_ID\" TEXT," + // 20: inquiryCfgId
                "\"ORG_CODE\" TEXT," + // 21: orgCode
                "\"DEPT_ID\" TEXT," + // 22: deptId
                "\"ORDER_ID\" TEXT," + // 23: orderId
                "\"ENABLED_FLAG\" TEXT," + // 24: enabledFlag
                "\"IM_COUNT\" TEXT," + // 25: imCount
                "\"UPDATE_BY\" TEXT," + // 26: updateBy
                "\"START_TIME\" TEXT," + // 27: startTime
                "\"LIMIT_START_TIME\" TEXT," + // 28: limitStartTime
                "\"ILL_STATE\" TEXT," + // 29: illState
                "\"USER_ID\" TEXT," + // 30: userId
                "\"PROD_CODE\" TEXT," + // 31: prodCode
                "\"CREATE_TIME\" TEXT," + // 32: createTime
                "\"ILL_DATA\" TEXT," + // 33: illData
                "\"LIMIT_IM_COUNT\" TEXT," + // 34: limitImCount
                "\"ITEM_NAME\" TEXT," + // 35: itemName
                "\"VISIT_REC_MODEL\" TEXT," + // 36: visitRecModel
                "\"PATIENT_ID\" TEXT," + // 37: patientId
                "\"PATIENT_NAME\" TEXT," + // 38: patientName
                "\"PATIENT_GENDER\" INTEGER NOT NULL," + // 39: patientGender
                "\"PATIENT_AGE\" TEXT," + // 40: patientAge
                "\"PATIENT_BIRTHDAY\" TEXT);"); // 41: patientBirthday
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, turning a drop of a missing table into a no-op instead of an
        // SQL error; a successful drop deletes every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSULTATION_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * Writes one entity into a prepared statement whose parameters follow column order; each field
     * goes to index ordinal + 1 because statement parameters count from 1, so status (ordinal 1)
     * lands at 2 and patientBirthday (ordinal 41) at 42.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConsultationModel entity) {
        // A null String field skips its bind call, so clearing first resets every parameter to
        // NULL; without it, a value left from an earlier use of the same statement would be
        // written into this row instead.
        stmt.clearBindings();

        // A null formid leaves parameter 1 NULL, which the INTEGER PRIMARY KEY AUTOINCREMENT
        // column replaces with a new row id on insert; a set formid is written as that exact id.
        Long formid = entity.getFormid();
        if (formid != null) {
            stmt.bindLong(1, formid);
        }
        // Primitive fields are bound with no null check because they cannot be null.
        stmt.bindLong(2, entity.getStatus());

        // Pattern for every String column: bind only when non-null, otherwise the cleared
        // parameter stores SQL NULL, which readEntity turns back into a null field.
        String inquiryRecId = entity.getInquiryRecId();
        if (inquiryRecId != null) {
            stmt.bindString(3, inquiryRecId);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }

        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(7, staffId);
        }
        // type and sendStatus go to indexes 8 and 9, right after staffId at 7.
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getSendStatus());

        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(10, msgTime);
        }
        stmt.bindLong(11, entity.getTimestamp());
        // true is written as 1 and false as 0; readEntity maps any non-zero value back to true.
        stmt.bindLong(12, entity.getIsRead() ? 1L: 0L);

        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(13, authorId);
        }

        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(14, classify);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(15, updateTime);
        }

        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(16, appCode);
        }

        String sortNo = entity.getSortNo();
        if (sortNo != null) {
            stmt.bindString(17, sortNo);
        }

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(18, createBy);
        }

        String visitNo = entity.getVisitNo();
        if (visitNo != null) {
            stmt.bindString(19, visitNo);
        }
        // isSelf, ordinal 19, uses the same 1/0 encoding at index 20.
        stmt.bindLong(20, entity.getIsSelf() ? 1L: 0L);

        String inquiryCfgId = entity.getInquiryCfgId();
        if (inquiryCfgId != null) {
            stmt.bindString(21, inquiryCfgId);
        }

        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(22, orgCode);
        }

        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(23, deptId);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(24, orderId);
        }

        String enabledFlag = entity.getEnabledFlag();
        if (enabledFlag != null) {
            stmt.bindString(25, enabledFlag);
        }

        String imCount = entity.getImCount();
        if (imCount != null) {
            stmt.bindString(26, imCount);
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(27, updateBy);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(28, startTime);
        }

        String limitStartTime = entity.getLimitStartTime();
        if (limitStartTime != null) {
            stmt.bindString(29, limitStartTime);
        }

        String illState = entity.getIllState();
        if (illState != null) {
            stmt.bindString(30, illState);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(31, userId);
        }

        String prodCode = entity.getProdCode();
        if (prodCode != null) {
            stmt.bindString(32, prodCode);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(33, createTime);
        }

        String illData = entity.getIllData();
        if (illData != null) {
            stmt.bindString(34, illData);
        }

        String limitImCount = entity.getLimitImCount();
        if (limitImCount != null) {
            stmt.bindString(35, limitImCount);
        }

        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(36, itemName);
        }

        String visitRecModel = entity.getVisitRecModel();
        if (visitRecModel != null) {
            stmt.bindString(37, visitRecModel);
        }

        String patientId = entity.getPatientId();
        if (patientId != null) {
            stmt.bindString(38, patientId);
        }

        String patientName = entity.getPatientName();
        if (patientName != null) {
            stmt.bindString(39, patientName);
        }
        // patientGender is bound as a long even though the field is an int; the value itself is
        // unchanged.
        stmt.bindLong(40, entity.getPatientGender());

        String patientAge = entity.getPatientAge();
        if (patientAge != null) {
            stmt.bindString(41, patientAge);
        }

        // Index 42 is the last parameter, matching the 42 columns of the table.
        String patientBirthday = entity.getPatientBirthday();
        if (patientBirthday != null) {
            stmt.bindString(42, patientBirthday);
        }
    }

    /**
     * Twin of the DatabaseStatement overload for Android's own SQLiteStatement; both must bind the
     * same fields at the same indexes, so any change to one has to be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConsultationModel entity) {
        // Cleared for the same reason as in the other overload: nullable fields left unbound must
        // end up NULL.
        stmt.clearBindings();

        // A null formid again leaves the key for SQLite to assign.
        Long formid = entity.getFormid();
        if (formid != null) {
            stmt.bindLong(1, formid);
        }
        // status, like every primitive field, is bound unconditionally in both overloads.
        stmt.bindLong(2, entity.getStatus());

        String inquiryRecId = entity.getInquiryRecId();
        if (inquiryRecId != null) {
            stmt.bindString(3, inquiryRecId);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }

        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(7, staffId);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getSendStatus());

        String msgTime = entity.getMsgTime();
        if (msgTime != null) {
            stmt.bindString(10, msgTime);
        }
        stmt.bindLong(11, entity.getTimestamp());
        stmt.bindLong(12, entity.getIsRead() ? 1L: 0L);

        String authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindString(13, authorId);
        }

        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(14, classify);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(15, updateTime);
        }

        String appCode = entity.getAppCode();
        if (appCode != null) {
            stmt.bindString(16, appCode);
        }

        String sortNo = entity.getSortNo();
        if (sortNo != null) {
            stmt.bindString(17, sortNo);
        }

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(18, createBy);
        }

        String visitNo = entity.getVisitNo();
        if (visitNo != null) {
            stmt.bindString(19, visitNo);
        }
        stmt.bindLong(20, entity.getIsSelf() ? 1L: 0L);

        String inquiryCfgId = entity.getInquiryCfgId();
        if (inquiryCfgId != null) {
            stmt.bindString(21, inquiryCfgId);
        }

        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(22, orgCode);
        }

        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(23, deptId);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(24, orderId);
        }

        String enabledFlag = entity.getEnabledFlag();
        if (enabledFlag != null) {
            stmt.bindString(25, enabledFlag);
        }

        String imCount = entity.getImCount();
        if (imCount != null) {
            stmt.bindString(26, imCount);
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(27, updateBy);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(28, startTime);
        }

        String limitStartTime = entity.getLimitStartTime();
        if (limitStartTime != null) {
            stmt.bindString(29, limitStartTime);
        }

        String illState = entity.getIllState();
        if (illState != null) {
            stmt.bindString(30, illState);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(31, userId);
        }

        String prodCode = entity.getProdCode();
        if (prodCode != null) {
            stmt.bindString(32, prodCode);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(33, createTime);
        }

        String illData = entity.getIllData();
        if (illData != null) {
            stmt.bindString(34, illData);
        }

        String limitImCount = entity.getLimitImCount();
        if (limitImCount != null) {
            stmt.bindString(35, limitImCount);
        }

        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(36, itemName);
        }

        String visitRecModel = entity.getVisitRecModel();
        if (visitRecModel != null) {
            stmt.bindString(37, visitRecModel);
        }

        String patientId = entity.getPatientId();
        if (patientId != null) {
            stmt.bindString(38, patientId);
        }

        String patientName = entity.getPatientName();
        if (patientName != null) {
            stmt.bindString(39, patientName);
        }
        // patientGender at index 40, identical to the other overload.
        stmt.bindLong(40, entity.getPatientGender());

        String patientAge = entity.getPatientAge();
        if (patientAge != null) {
            stmt.bindString(41, patientAge);
        }

        // Last parameter, 42; the two overloads end at the same index.
        String patientBirthday = entity.getPatientBirthday();
        if (patientBirthday != null) {
            stmt.bindString(42, patientBirthday);
        }
    }

    /**
     * Reads only the primary key from column offset + 0 of the current row, returning null when
     * that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a fresh entity from the cursor's current row; offset is the cursor column where this
     * entity's first field sits, and field i is read from offset + i, so with offset 0 patientName
     * comes from column 38.
     */
    @Override
    public ConsultationModel readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order 0 to 41, so the ConsultationModel constructor's parameter
        // order must match exactly; nullable columns are checked with isNull first, the seven NOT
        // NULL primitive columns are read directly, and booleans come from getShort(...) != 0.
        ConsultationModel entity = new ConsultationModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // formid
            cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // inquiryRecId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // staffId
            cursor.getInt(offset + 7), // type
            cursor.getInt(offset + 8), // sendStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msgTime
            cursor.getLong(offset + 10), // timestamp
            cursor.getShort(offset + 11) != 0, // isRead
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // authorId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // classify
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // updateTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // appCode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sortNo
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createBy
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // visitNo
            cursor.getShort(offset + 19) != 0, // isSelf
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // inquiryCfgId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // orgCode
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // deptId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // orderId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // enabledFlag
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // imCount
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // updateBy
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // startTime
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // limitStartTime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // illState
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // userId
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // prodCode
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // createTime
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // illData
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // limitImCount
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // itemName
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // visitRecModel
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // patientId
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // patientName
            cursor.getInt(offset + 39), // patientGender
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // patientAge
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41) // patientBirthday
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the current row instead of creating a new
     * one; the setter calls follow the same offset + ordinal mapping as the constructing version.
     */
    @Override
    public void readEntity(Cursor cursor, ConsultationModel entity, int offset) {
        // A NULL key column gives a null formid rather than 0.
        entity.setFormid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns skip the isNull check; their NOT NULL constraint keeps them filled.
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setInquiryRecId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStaffId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setSendStatus(cursor.getInt(offset + 8));
        entity.setMsgTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // timestamp is read with getLong, so values beyond int range stay intact.
        entity.setTimestamp(cursor.getLong(offset + 10));
        // Any non-zero stored value, not only 1, reads back as true.
        entity.setIsRead(cursor.getShort(offset + 11) != 0);
        entity.setAuthorId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setClassify(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUpdateTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAppCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSortNo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateBy(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVisitNo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // isSelf is decoded the same way, from offset + 19.
        entity.setIsSelf(cursor.getShort(offset + 19) != 0);
        entity.setInquiryCfgId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOrgCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDeptId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOrderId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setEnabledFlag(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setImCount(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUpdateBy(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setStartTime(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLimitStartTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIllState(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setUserId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setProdCode(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setCreateTime(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIllData(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLimitImCount(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setItemName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setVisitRecModel(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setPatientId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setPatientName(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        // patientGender, like status, type and sendStatus, is read with getInt and relies on its
        // NOT NULL column.
        entity.setPatientGender(cursor.getInt(offset + 39));
        entity.setPatientAge(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // offset + 41, the last column, matching the highest Property ordinal.
        entity.setPatientBirthday(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
     }
    
    /**
     * Called after an insert with the row id SQLite assigned; it writes that id into formid so the
     * in-memory entity now carries its key, e.g. inserting with formid null into a table whose
     * highest id ever used is 6 sets formid to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(ConsultationModel entity, long rowId) {
        entity.setFormid(rowId);
        return rowId;
    }
    
    /**
     * Returns the primary key, or null for a null entity or one whose formid is unset.
     */
    @Override
    public Long getKey(ConsultationModel entity) {
        if(entity != null) {
            return entity.getFormid();
        } else {
            return null;
        }
    }

    /**
     * True once formid is set, for example after updateKeyAfterInsert; it expects a non-null
     * entity, unlike getKey.
     */
    @Override
    public boolean hasKey(ConsultationModel entity) {
        return entity.getFormid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
