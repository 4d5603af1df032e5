// Stand-in for the TMS ad SDK's internals (package ad.impl): an ad slot, equal to another of the same channel and business.
package ad.impl;

import com.mdtmsdk.module.ad.AdConfig;

import java.util.Objects;

public class AdSlot2 {
    private final String channel;
    private final AdConfig.BUSINESS business;
    private final AdConfig adConfig;

    public AdSlot2(String channel, AdConfig.BUSINESS business, AdConfig adConfig) {
        this.channel = channel;
        this.business = business;
        this.adConfig = adConfig;
    }

    public AdConfig getAdConfig() { return adConfig; }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSlot2 && Objects.equals(channel, ((AdSlot2) o).channel) && business == ((AdSlot2) o).business;
    }

    @Override
    public int hashCode() { return Objects.hash(channel, business); }
}
