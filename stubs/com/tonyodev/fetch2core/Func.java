// Stand-in for Fetch com.tonyodev.fetch2core.Func: a one-method result callback.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
