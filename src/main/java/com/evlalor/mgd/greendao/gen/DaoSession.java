/*
 * Builds the session-level DAO for consultation records: it copies the master's config for
 * ConsultationModelDao, gives the copy its own identity scope, and registers the DAO so that
 * generic session calls on ConsultationModel reach it.
 */
package com.evlalor.mgd.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.evlalor.mgd.model.im.ConsultationModel;

/**
 * {@inheritDoc}
 * Written in the form greenDAO 3.2.2's generator gives (the build does not run the greenDAO plugin).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig consultationModelDaoConfig;

    private final ConsultationModelDao consultationModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for ConsultationModelDao, which DaoMaster's constructor
        // registers; otherwise get returns null and clone throws. Cloning keeps the identity scope
        // set below private to this session instead of changing the shared config.
        consultationModelDaoConfig = daoConfigMap.get(ConsultationModelDao.class).clone();
        consultationModelDaoConfig.initIdentityScope(type);

        consultationModelDao = new ConsultationModelDao(consultationModelDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's generic insert, load and delete
        // calls for ConsultationModel find this DAO.
        registerDao(ConsultationModel.class, consultationModelDao);
    }

    public ConsultationModelDao getConsultationModelDao() {
        return consultationModelDao;
    }

}
