/*
 * Runs one of two account-store jobs chosen by caseId. Case 0 loads account ids through the
 * repository, hands them to the store and returns them. Any other id initializes the database
 * adapter under the repository lock and may then notify the store's observer.
 */
package com.ixvonix.lib;

import java.util.List;

public final class AccountStoreTask implements Provider {
    public final int caseId;
    public final AccountModule owner;

    public AccountStoreTask(AccountModule module, int caseId) {
        this.caseId = caseId;
        this.owner = module;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                AccountModule module = this.owner;
                AccountStore store = module.manager;
                List accountIds = store.repository.loadAccountIds();
                store.onAccountIdsLoaded(accountIds);
                return accountIds;
            default:
                AccountModule module2 = this.owner;
                AccountStore store2 = module2.manager;
                AccountRepository repository = store2.repository;
                // Here the flag lock is taken only inside the repository lock. prepare runs on
                // every call, even after initialization is done.
                synchronized (repository.lock) {
                    AccountDbAdapter dbAdapter = repository.dbAdapter;
                    dbAdapter.prepare();
                    OnceFlag initFlag = dbAdapter.initFlag;
                    // Initializes the database only once.
                    synchronized (initFlag.lock) {
                        if (!initFlag.done) {
                            dbAdapter.initialize(dbAdapter.getDatabase(), true);
                            // done is set only after initialize returns, so if initialize throws,
                            // the flag stays false and the next call retries.
                            initFlag.done = true;
                        }
                    }
                }
                // The observer is called after both locks are released.
                if (store2.notifyOnInit) {
                    store2.observer.onChanged();
                }
                return UnitValue.INSTANCE;
        }
    }
}
