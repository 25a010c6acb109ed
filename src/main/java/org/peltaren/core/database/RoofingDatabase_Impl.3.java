package org.peltaren.core.database;
import org.peltaren.core.database.dao.CatalogDao;
import org.peltaren.core.database.dao.EstimatePartVisibilityDao;
import org.peltaren.core.database.dao.EstimateSettingsPaymentDao;
import org.peltaren.core.database.dao.EstimateSettingsPaymentDao2;
import org.peltaren.core.database.dao.EstimatorDao;
import org.peltaren.core.database.dao.NoteDao;
import org.peltaren.core.database.dao.NoteDaoImpl;
import org.peltaren.core.database.dao.PhotoDao;
import org.peltaren.core.database.dao.ProductDao;
import org.peltaren.core.database.dao.ProductDaoImpl;
import org.peltaren.core.database.dao.ProductRegionDao;
import org.peltaren.core.database.dao.ProductRegionDaoImpl;
import org.peltaren.core.database.dao.ProductSubtypeDao;
import org.peltaren.core.database.dao.ProductSubtypeDaoImpl;
import org.peltaren.core.database.dao.PropertyPhotoDaoImpl;
import org.peltaren.core.database.dao.RegionStateDao;
import org.peltaren.core.database.dao.RegionStateDaoImpl;
import org.peltaren.core.database.dao.ShapeDao;
import org.peltaren.core.database.dao.ShapeDaoImpl;
import org.peltaren.core.database.dao.SimulatorDrawingDao;
import org.peltaren.core.database.dao.SimulatorDrawingDaoImpl;
import org.peltaren.core.database.dao.SimulatorMaterialDao;
import org.peltaren.core.database.dao.SimulatorMaterialDaoImpl;
import org.peltaren.core.database.dao.SimulatorPhotoDao;
import org.peltaren.core.database.dao.SimulatorPhotoDaoImpl;
import org.peltaren.core.database.dao.StateDao;
import org.peltaren.core.database.dao.StateDaoImpl;
import org.peltaren.core.database.dao.SubcategoryDao;
import org.peltaren.core.database.dao.SubcategoryDaoImpl;
import org.peltaren.core.database.dao.TaskDao;
import org.peltaren.core.database.dao.TaskDaoImpl;
import org.peltaren.core.database.dao.TechnicalInfoDao;
import org.peltaren.core.database.dao.TechnicalInfoDaoImpl;
import org.peltaren.core.database.dao.UnitOfMeasureDao;
import org.peltaren.core.database.dao.UnitOfMeasureDaoImpl;

// Each DAO is created lazily, at most once, under the database's own lock.
public final class RoofingDatabase_Impl extends RoofingDatabase {
  /**
   * Every cache field is volatile so that a thread reading a non-null reference on the unlocked
   * fast path also sees the fully constructed DAO behind it. Without volatile, another thread
   * could observe the reference before the constructor's writes. The unlocked check would then be
   * unsafe to keep.
   */
  private volatile EstimateSettingsPaymentDao cachedEstimateSettingsPaymentDao;

  private volatile EstimatorDao cachedEstimatorDao;

  private volatile StateDao cachedStateDao;

  private volatile PhotoDao cachedPhotoDao;

  private volatile SimulatorPhotoDao cachedSimulatorPhotoDao;

  private volatile NoteDao cachedNoteDao;

  private volatile ProductRegionDao cachedProductRegionDao;

  private volatile RegionStateDao cachedRegionStateDao;

  private volatile SimulatorDrawingDao cachedSimulatorDrawingDao;

  private volatile ProductSubtypeDao cachedProductSubtypeDao;

  private volatile SubcategoryDao cachedSubcategoryDao;

  private volatile SimulatorMaterialDao cachedSimulatorMaterialDao;

  private volatile TechnicalInfoDao cachedTechnicalInfoDao;

  private volatile UnitOfMeasureDao cachedUnitOfMeasureDao;

  private volatile TaskDao cachedTaskDao;

  private volatile EstimatePartVisibilityDao cachedEstimatePartVisibilityDao;

  private volatile ShapeDao cachedShapeDao;

  private volatile ProductDao cachedProductDao;

  /**
   * Returns the one EstimateSettingsPaymentDao for this database, creating it on first use. Every
   * later call, from any thread, gets the same instance.
   */
  @Override
  public EstimateSettingsPaymentDao userDao() {
    // This fast path takes no lock. Once a DAO exists, repeated calls cost only a volatile read
    // and never contend on the database monitor.
    if (cachedEstimateSettingsPaymentDao != null) {
      return cachedEstimateSettingsPaymentDao;
    } else {
      // The lock is the database object itself, so all DAO getters share one monitor. Two
      // different DAOs are never created at the same moment, and this code holds no other lock
      // while doing so.
      synchronized(this) {
        // This second check is required. Two threads can both see null above, and only the first
        // to get the lock may construct. Without it, the loser would replace the cached instance
        // and callers could hold different DAOs.
        if(cachedEstimateSettingsPaymentDao == null) {
          // The field's declared type is the interface, but the instance built here is
          // EstimateSettingsPaymentDao2. Changing the concrete class only affects this line.
          cachedEstimateSettingsPaymentDao = new EstimateSettingsPaymentDao2(this);
        }
        // The return reads the field inside the lock, so it yields whichever instance won the
        // race, even if this thread did not create it.
        return cachedEstimateSettingsPaymentDao;
      }
    }
  }

  @Override
  public EstimatorDao wasteDao() {
    if (cachedEstimatorDao != null) {
      return cachedEstimatorDao;
    } else {
      synchronized(this) {
        if(cachedEstimatorDao == null) {
          // The cached EstimatorDao is backed by CatalogDao, not by a class named after the
          // interface. Callers only ever see the interface type.
          cachedEstimatorDao = new CatalogDao(this);
        }
        return cachedEstimatorDao;
      }
    }
  }

  @Override
  public StateDao layerDao() {
    if (cachedStateDao != null) {
      return cachedStateDao;
    } else {
      synchronized(this) {
        if(cachedStateDao == null) {
          // The same double-checked pattern applies. A constructor that throws leaves the field
          // null, so the next call tries again rather than caching a failure.
          cachedStateDao = new StateDaoImpl(this);
        }
        return cachedStateDao;
      }
    }
  }

  @Override
  public PhotoDao invoiceDao() {
    if (cachedPhotoDao != null) {
      return cachedPhotoDao;
    } else {
      synchronized(this) {
        if(cachedPhotoDao == null) {
          // PhotoDao is served by PropertyPhotoDaoImpl. The getter name and the DAO type differ
          // here, as in the other getters, so go by the return type.
          cachedPhotoDao = new PropertyPhotoDaoImpl(this);
        }
        return cachedPhotoDao;
      }
    }
  }

  @Override
  public SimulatorPhotoDao priceDao() {
    if (cachedSimulatorPhotoDao != null) {
      return cachedSimulatorPhotoDao;
    } else {
      synchronized(this) {
        if(cachedSimulatorPhotoDao == null) {
          cachedSimulatorPhotoDao = new SimulatorPhotoDaoImpl(this);
        }
        return cachedSimulatorPhotoDao;
      }
    }
  }

  @Override
  public NoteDao photoDao() {
    if (cachedNoteDao != null) {
      return cachedNoteDao;
    } else {
      synchronized(this) {
        if(cachedNoteDao == null) {
          cachedNoteDao = new NoteDaoImpl(this);
        }
        return cachedNoteDao;
      }
    }
  }

  @Override
  public ProductRegionDao notificationDao() {
    if (cachedProductRegionDao != null) {
      return cachedProductRegionDao;
    } else {
      synchronized(this) {
        if(cachedProductRegionDao == null) {
          // The DAO receives this database as its only argument. Creating it outside this getter
          // would bypass the single-instance rule the cache field keeps.
          cachedProductRegionDao = new ProductRegionDaoImpl(this);
        }
        return cachedProductRegionDao;
      }
    }
  }

  @Override
  public RegionStateDao contractDao() {
    if (cachedRegionStateDao != null) {
      return cachedRegionStateDao;
    } else {
      synchronized(this) {
        if(cachedRegionStateDao == null) {
          cachedRegionStateDao = new RegionStateDaoImpl(this);
        }
        return cachedRegionStateDao;
      }
    }
  }

  @Override
  public SimulatorDrawingDao noteDao() {
    if (cachedSimulatorDrawingDao != null) {
      return cachedSimulatorDrawingDao;
    } else {
      synchronized(this) {
        if(cachedSimulatorDrawingDao == null) {
          // Each DAO has its own cache field and null check. Creating one never creates or resets
          // any of the others.
          cachedSimulatorDrawingDao = new SimulatorDrawingDaoImpl(this);
        }
        return cachedSimulatorDrawingDao;
      }
    }
  }

  @Override
  public ProductSubtypeDao reportDao() {
    if (cachedProductSubtypeDao != null) {
      return cachedProductSubtypeDao;
    } else {
      synchronized(this) {
        if(cachedProductSubtypeDao == null) {
          cachedProductSubtypeDao = new ProductSubtypeDaoImpl(this);
        }
        return cachedProductSubtypeDao;
      }
    }
  }

  @Override
  public SubcategoryDao unitDao() {
    if (cachedSubcategoryDao != null) {
      return cachedSubcategoryDao;
    } else {
      synchronized(this) {
        if(cachedSubcategoryDao == null) {
          cachedSubcategoryDao = new SubcategoryDaoImpl(this);
        }
        return cachedSubcategoryDao;
      }
    }
  }

  @Override
  public SimulatorMaterialDao attachmentDao() {
    if (cachedSimulatorMaterialDao != null) {
      return cachedSimulatorMaterialDao;
    } else {
      synchronized(this) {
        if(cachedSimulatorMaterialDao == null) {
          cachedSimulatorMaterialDao = new SimulatorMaterialDaoImpl(this);
        }
        return cachedSimulatorMaterialDao;
      }
    }
  }

  @Override
  public TechnicalInfoDao lineItemDao() {
    if (cachedTechnicalInfoDao != null) {
      return cachedTechnicalInfoDao;
    } else {
      synchronized(this) {
        if(cachedTechnicalInfoDao == null) {
          // Construction runs while holding the database monitor. A DAO constructor that called
          // back into another getter on this object would still proceed, because Java monitors are
          // reentrant.
          cachedTechnicalInfoDao = new TechnicalInfoDaoImpl(this);
        }
        return cachedTechnicalInfoDao;
      }
    }
  }

  @Override
  public UnitOfMeasureDao taxDao() {
    if (cachedUnitOfMeasureDao != null) {
      return cachedUnitOfMeasureDao;
    } else {
      synchronized(this) {
        if(cachedUnitOfMeasureDao == null) {
          cachedUnitOfMeasureDao = new UnitOfMeasureDaoImpl(this);
        }
        return cachedUnitOfMeasureDao;
      }
    }
  }

  @Override
  public TaskDao vendorDao() {
    if (cachedTaskDao != null) {
      return cachedTaskDao;
    } else {
      synchronized(this) {
        if(cachedTaskDao == null) {
          cachedTaskDao = new TaskDaoImpl(this);
        }
        return cachedTaskDao;
      }
    }
  }

  @Override
  public ShapeDao scheduleDao() {
    if (cachedShapeDao != null) {
      return cachedShapeDao;
    } else {
      synchronized(this) {
        if(cachedShapeDao == null) {
          cachedShapeDao = new ShapeDaoImpl(this);
        }
        return cachedShapeDao;
      }
    }
  }

  @Override
  public ProductDao settingsDao() {
    if (cachedProductDao != null) {
      return cachedProductDao;
    } else {
      synchronized(this) {
        if(cachedProductDao == null) {
          // This follows the same rule as the other getters: construct at most once, publish
          // through the volatile field, and return the cached instance afterwards.
          cachedProductDao = new ProductDaoImpl(this);
        }
        return cachedProductDao;
      }
    }
  }
}
