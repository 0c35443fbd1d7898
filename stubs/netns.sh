#!/usr/bin/env bash
# Stand-in for the LAN: a network namespace on this machine with loopback up and multicast routed to it,
# so that no multicast packet leaves the machine. Makes it when missing, then runs the command given in it.
set -e
NS=csf-multicast
ip netns list | grep -qw "$NS" || ip netns add "$NS"
ip -n "$NS" link set lo up multicast on
ip -n "$NS" route replace 224.0.0.0/4 dev lo
exec ip netns exec "$NS" "$@"
