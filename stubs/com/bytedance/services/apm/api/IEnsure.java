// Stand-in for the APM ensure service (com.bytedance.services.apm.api): the settings impls look it up; none is registered here.
package com.bytedance.services.apm.api;

public interface IEnsure {
}
