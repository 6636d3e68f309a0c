/*
 * Fragment base that hands out a component-wrapped context and injects its members once when
 * attached. The FragmentComponents manager is created lazily under double-checked locking, and its
 * component is cast to FragmentInjector to inject this fragment. Each onAttach builds the wrapped
 * context before injecting. getContext and onGetLayoutInflater expose that wrapper, and the
 * default ViewModel factory is routed through ViewModelFactories.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import components.Casts;
import components.ComponentHolder;
import components.StateChecks;
import contextfix.GetContextFix;
import managers.FragmentComponents;
import viewmodel.ViewModelFactories;

public abstract class InjectableFragment extends Fragment implements ComponentHolder {

	private ContextWrapper contextWrapper;
	private boolean disableGetContext;

	/**
	 * Volatile so that a thread taking the unlocked fast path in getComponentManager sees a fully
	 * published manager.
	 */
	private volatile FragmentComponents componentManager;
	private final Object componentLock = new Object();

	/**
	 * getComponentManager calls this at most once per fragment, inside its lock.
	 */
	protected FragmentComponents createComponentManager() {
		return new FragmentComponents(this);
	}

	private boolean injected = false;

	/**
	 * Package-private, so only classes in app.ui can extend this base.
	 */
	InjectableFragment() {
		super();
	}

	private void initContext() {
		if (contextWrapper == null) {
			// Built once. The GetContextFix flag is read from the same base context at the same
			// moment.
			contextWrapper = FragmentComponents.wrapContext(super.getContext(), this);
			disableGetContext = GetContextFix.isDisabled(super.getContext());
		}
	}

	@Override
	public final Object getComponent() {
		return getComponentManager().component();
	}

	@Override
	public Context getContext() {
		// With no base context this returns null, unless an earlier initContext found
		// GetContextFix disabled; in that case the wrapper already built is returned.
		if (super.getContext() == null && !disableGetContext) return null;
		initContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return ViewModelFactories.fragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	public final FragmentComponents getComponentManager() {
		if (this.componentManager == null) {
			synchronized (this.componentLock) {
				if (this.componentManager == null) this.componentManager = createComponentManager();
			}
		}
		return this.componentManager;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Once a wrapper exists, a later attach must be to the same activity the wrapper resolves
		// to, otherwise checkState fails with this message.
		StateChecks.checkState(contextWrapper == null || FragmentComponents.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initContext();
		injectFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initContext();
		injectFragment();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		return inflater.cloneInContext(FragmentComponents.wrapInflaterContext(inflater, this));
	}

	protected void injectFragment() {
		// Both onAttach overloads reach here. The flag is set before inject runs, so a repeat or
		// re-entrant call never injects a second time.
		if (!injected) {
			injected = true;
			((FragmentInjector) getComponent()).inject((InjectedFragment) Casts.unsafeCast(this));
		}
	}
}
