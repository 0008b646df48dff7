package app.ui.validation;

import util.Assertions;
import dialog.view.DialogHost;
import dialog.view.DialogListenerRegistry;
import validation.Validator;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Represents a window delegate, which manages a set of validators.
 */
public class ValidatingWindowDelegate extends BaseWindowDelegate implements DialogListenerRegistry {

    /**
     * The validators, which have been registered at the delegate.
     */
    private final Set validators;

    /**
     * Creates a new window delegate, which manages a set of validators.
     *
     * @param dialogHost The dialog host, which uses the delegate, as an instance of the type {@link DialogHost}
     */
    public ValidatingWindowDelegate(final DialogHost dialogHost) {
        super(dialogHost);
        // A LinkedHashSet keeps validators in registration order and ignores a validator added
        // twice.
        validators = new LinkedHashSet();
    }

    @Override
    public final void addListener(final Validator validator) {
        Assertions.INSTANCE.checkNotNull(validator, "The validator may not be null");
        validators.add(validator);
    }

    @Override
    public final void removeListener(final Validator validator) {
        Assertions.INSTANCE.checkNotNull(validator, "The validator may not be null");
        // Removing a validator that was never added leaves the set unchanged.
        validators.remove(validator);
    }

    @Override
    public final Set getRegisteredListeners() {
        // This returns the live set rather than a copy, so callers see later additions and
        // removals.
        return validators;
    }

    @Override
    protected Map createValidationMap(final Window window, final View view, final Map parameterMap,
                                      final Object internalState) {
        // Only null can be cast to Void, so any non-null internal state throws a
        // ClassCastException here.
        return createEmptyMap(window, view, parameterMap, (Void) internalState);
    }

    /**
     * Returns an empty, immutable map, regardless of the given parameters.
     */
    protected final Map createEmptyMap(final Window window, final View view, final Map parameterMap,
                                       final Void internalState) {
        // The returned map is immutable, so adding entries to it throws an
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }

    public final void onCreate(final Bundle savedInstanceState) {

    }

    public final void onSaveState(final Bundle savedInstanceState) {

    }

    @Override
    protected final void onDestroy() {

    }

}
