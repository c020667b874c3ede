package app.alnenia.com.alnenia;

import app.alnenia.com.alnenia.Models.Bus;

import java.util.Comparator;

class Sortbyroll implements Comparator<Bus>
{
    // Used for sorting in ascending order of
    // timestamp
    @Override
    public int compare(Bus a, Bus b)
    {
        return a.getTimestamp() - b.getTimestamp();
    }
}
