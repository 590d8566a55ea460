/*
 * Builds the factory once, at class load, from the "transactions-optional" configuration; get
 * hands every caller that same instance, and the private constructor blocks instances.
 */
package com.ralrofen.server.dao.jdo;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManagerFactory;

/**
 * Holds the one PersistenceManagerFactory, configured in META-INF/jdoconfig.xml.
 */
public final class PMF {

private static final PersistenceManagerFactory pmfInstance = JDOHelper
        .getPersistenceManagerFactory("transactions-optional");

private PMF() {
}

public static PersistenceManagerFactory get() {
    return pmfInstance;
}
}
