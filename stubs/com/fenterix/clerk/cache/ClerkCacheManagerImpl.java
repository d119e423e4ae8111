/*
 * Stand-in for the engine's cache service (not served by any registry): one shared Ehcache
 * CacheManager, configured in code (no ehcache.xml), in memory only, with the cache "memento".
 */
package com.fenterix.clerk.cache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.PersistenceConfiguration;

public final class ClerkCacheManagerImpl {

	/** Name of the CacheManager; distinct from Ehcache's default singleton. */
	public static final String NAME = "clerk";

	/** The cache Memento combos remember their values in. */
	public static final String MEMENTO = "memento";

	private static final int MEMENTO_ENTRIES = 10000;

	private ClerkCacheManagerImpl() {
	}

	/**
	 * @return the CacheManager named NAME (created on first use), holding the cache MEMENTO: in
	 *         memory, eternal, at most MEMENTO_ENTRIES entries
	 */
	public static synchronized CacheManager getCacheManager() {
		CacheManager manager = CacheManager.getCacheManager(NAME);
		if (manager == null) {
			manager = CacheManager.newInstance(new Configuration().name(NAME).updateCheck(false));
		}
		if (!manager.cacheExists(MEMENTO)) {
			manager.addCacheIfAbsent(new Cache(new CacheConfiguration(MEMENTO, MEMENTO_ENTRIES).eternal(true)
					.persistence(new PersistenceConfiguration().strategy(PersistenceConfiguration.Strategy.NONE))));
		}
		return manager;
	}
}
