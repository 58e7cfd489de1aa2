// Stand-in for the ezy.boost.update library (not served by any registry): only the members this app calls.
package ezy.boost.update;

public interface IUpdateParser {
    UpdateInfo parse(String source) throws Exception;
}
