/*
 * Small replacement for ZBar's Java API (net.sourceforge.zbar), without the native library: the
 * codes found by the last scan.
 */
package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SymbolSet implements Iterable<Symbol> {

    private final List<Symbol> mSymbols = new ArrayList<>();

    void add(Symbol symbol) {
        mSymbols.add(symbol);
    }

    public int size() {
        return mSymbols.size();
    }

    @Override
    public Iterator<Symbol> iterator() {
        return mSymbols.iterator();
    }
}
