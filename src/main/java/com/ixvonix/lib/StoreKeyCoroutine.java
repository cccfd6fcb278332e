/*
 * A suspend block that stores one key in its owner's key store: invoke makes a fresh copy bound to
 * the given continuation and runs its body at once with the unit value.
 */
package com.ixvonix.lib;

public final class StoreKeyCoroutine extends SuspendBlock implements TwoArgFunction
{
    public final KeyStoreOwner owner;
    public final String key;

    public StoreKeyCoroutine(final KeyStoreOwner owner, final String key, final ContinuationHandle continuation) {
        super(2, continuation);
        this.owner = owner;
        this.key = key;
    }
    @Override
    public final ContinuationHandle create(final Object o, final ContinuationHandle continuation) {
        return new StoreKeyCoroutine(this.owner, this.key, continuation);
    }
    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return ((StoreKeyCoroutine)this.create((ScopeHandle)scope, (ContinuationHandle)continuation)).invokeSuspend(UnitValue.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(final Object result)
    {
        // A failed earlier result is rethrown here, so the key is stored only when the block
        // resumes normally.
        ResultChecks.throwOnFailure(result);
        this.owner.keyStore.putKey(this.key);
        return UnitValue.INSTANCE;
    }
}
