package dagger.hilt.internal.processedrootsentinel.codegen;

import dagger.hilt.internal.processedrootsentinel.ProcessedRootSentinel;

/**
 * Marks ReadZenApp as a processed Hilt root, so the checked-in ReadZenApp_HiltComponents stays
 * the component tree in use.
 */
@ProcessedRootSentinel(roots = "com.obnolio.readzen.ReadZenApp")
public final class _com_obnolio_readzen_ReadZenApp {
}
