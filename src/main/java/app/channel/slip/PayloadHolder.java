package app.channel.slip;

import app.channel.Holder;
import app.tzdata.bytes.Block;

/**
 * Application payload holder.
 * 
 */
public interface PayloadHolder extends Holder<Block> {
}
