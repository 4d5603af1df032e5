// Stand-in for the TMS ad SDK's internals (package ad.impl): one ad as the loader delivers it.
package ad.impl;

public class AdDisplayModel {
    public int configId, modelId;
    public String packageName, uniqueKey, title, downloadUrl;
}
