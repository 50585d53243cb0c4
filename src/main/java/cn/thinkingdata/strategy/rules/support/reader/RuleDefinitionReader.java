package cn.thinkingdata.strategy.rules.support.reader;

import cn.thinkingdata.strategy.rules.support.RuleDefinition;

import java.io.Reader;
import java.util.List;

/**
 * Reads rule definitions from a source.
 */
public interface RuleDefinitionReader {
    List<RuleDefinition> read(Reader reader);
}
